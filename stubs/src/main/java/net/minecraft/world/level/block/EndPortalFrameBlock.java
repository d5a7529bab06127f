// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.Property;

public class EndPortalFrameBlock extends Block {
    /**
     * This accepts any direction; Minecraft's allows only the four horizontal ones.
     */
    public static final Property<Direction> FACING = Property.facing();
    public static final Property<Boolean> HAS_EYE = new Property<>("eye", false);

    public EndPortalFrameBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
