// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public record Property<T>(String name, T defaultValue) {
    public static Property<Direction> facing() {
        return new Property<>("facing", Direction.NORTH);
    }

    @Override
    public String toString() {
        return name;
    }
}
