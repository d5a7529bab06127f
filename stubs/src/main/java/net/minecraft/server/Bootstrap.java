// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.server;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public final class Bootstrap {
    private Bootstrap() {
    }

    /**
     * Fills the vanilla registries: blocks first, since items are made from them.
     */
    public static void bootStrap() {
        System.identityHashCode(Blocks.AIR);
        System.identityHashCode(Items.AIR);
        System.identityHashCode(EntityType.PLAYER);
    }
}
