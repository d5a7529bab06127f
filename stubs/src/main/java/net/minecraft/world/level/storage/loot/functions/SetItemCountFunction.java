// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.world.level.storage.loot.functions;

import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public record SetItemCountFunction(NumberProvider count) {
    public static SetItemCountFunction setCount(NumberProvider count) {
        return new SetItemCountFunction(count);
    }
}
