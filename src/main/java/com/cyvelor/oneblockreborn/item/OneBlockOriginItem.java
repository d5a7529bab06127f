package com.cyvelor.oneblockreborn.item;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;

/**
 * Places the Origin Block; its custom data and name carry a saved OneBlock.
 */
public class OneBlockOriginItem extends BlockItem {
    public OneBlockOriginItem(Block block, Properties properties) {
        super(block, properties);
    }
}
