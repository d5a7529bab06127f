package com.cyvelor.oneblockreborn.item;

import com.cyvelor.oneblockreborn.world.OneBlockSavedData;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;

/**
 * The Block Reset Tool: used on a OneBlock, it removes it and hands over an Origin Block that
 * carries its progress.
 */
public class OneBlockRemoverItem extends Item {
    public OneBlockRemoverItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        BlockPos pos = context.getClickedPos();
        if (!(context.getLevel() instanceof ServerLevel level)) {
            return InteractionResult.PASS;
        }
        OneBlockSavedData savedData = OneBlockSavedData.get(level);
        if (savedData.getOneBlock(pos) == null) {
            return InteractionResult.PASS;
        }
        ItemStack stack = savedData.remove(pos).remove(level, pos);
        Player player = context.getPlayer();
        // A full inventory drops the Origin Block at the player.
        if (player != null && !player.getInventory().add(stack)) {
            player.drop(stack, false);
        }
        return InteractionResult.CONSUME;
    }
}
