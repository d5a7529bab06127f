// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

/**
 * Placing is done by the server: it sets the block, calls Block.setPlacedBy and takes one item.
 */
public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public Block getBlock() {
        return block;
    }

    @Override
    public String getDescriptionId() {
        return block.getDescriptionId();
    }
}
