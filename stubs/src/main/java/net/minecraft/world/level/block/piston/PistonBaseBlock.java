// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.world.level.block.piston;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Has no EXTENDED property, unlike Minecraft's piston base.
 */
public class PistonBaseBlock extends Block {
    public static final Property<Direction> FACING = Property.facing();

    public PistonBaseBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
