/*
 * Registers the OneBlock placement block under the mod's namespace.
 */
package com.cyvelor.oneblockreborn.registry;

import com.cyvelor.oneblockreborn.block.OneBlockPlacementBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocks {
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("oneblockreborn");

    /**
     * Hardness -1 makes the block unbreakable by mining, the huge resistance makes it resist
     * explosions, and it drops nothing.
     */
    public static final DeferredHolder<Block, Block> ONEBLOCK_PLACEMENT = BLOCKS.register(
        "block_placement",
        () -> new OneBlockPlacementBlock(BlockBehaviour.Properties.of()
            .mapColor(MapColor.STONE)
            .strength(-1.0f, 3_600_000.0f)
            .noLootTable())
    );

    private ModBlocks() {
    }
}
