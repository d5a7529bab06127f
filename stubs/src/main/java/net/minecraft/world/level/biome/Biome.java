// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.world.level.biome;

public final class Biome {
}
