// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.world.level.chunk;

/**
 * Every level of the stand-in is void; a subclass stands for another generator.
 */
public class ChunkGenerator {
}
