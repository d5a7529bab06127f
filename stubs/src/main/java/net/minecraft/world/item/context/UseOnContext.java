// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public record UseOnContext(Level level, Player player, InteractionHand hand, BlockPos pos, Direction face) {
    public Level getLevel() {
        return level;
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * Reads the hand each call; Minecraft stores the stack at construction.
     */
    public ItemStack getItemInHand() {
        return player.getItemInHand(hand);
    }

    public BlockPos getClickedPos() {
        return pos;
    }
}
