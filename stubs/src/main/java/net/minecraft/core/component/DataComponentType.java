// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
}
