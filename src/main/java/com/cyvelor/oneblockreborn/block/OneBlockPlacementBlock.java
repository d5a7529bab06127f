package com.cyvelor.oneblockreborn.block;

import com.cyvelor.oneblockreborn.config.OBConfig;
import com.cyvelor.oneblockreborn.world.OneBlockData;
import com.cyvelor.oneblockreborn.world.OneBlockSavedData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The Origin Block. Placed with autoPlacementBlock on, its position becomes a OneBlock that
 * resumes from the data the item carries.
 */
public class OneBlockPlacementBlock extends Block {
    public OneBlockPlacementBlock(Properties properties) {
        super(properties);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        if (!OBConfig.autoPlacementBlock || !(level instanceof ServerLevel serverLevel)) {
            return;
        }
        // A fresh item carries no data, so the OneBlock starts before its first block at -1.
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        OneBlockData data = tag.isEmpty() ? new OneBlockData() : new OneBlockData(tag);
        OneBlockSavedData.get(serverLevel).add(pos, data, level);
        data.restoreBlock(serverLevel, pos, tag);
    }
}
