// Stand-in for the void-world generator mod's generator, which no registry here serves.
package com.cyvelor.void1block.world;

public class OneBlockChunkGenerator extends net.minecraft.world.level.chunk.ChunkGenerator {
}
