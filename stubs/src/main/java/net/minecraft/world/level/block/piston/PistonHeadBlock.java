// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.world.level.block.piston;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class PistonHeadBlock extends Block {
    public PistonHeadBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
