// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkGenerator;

public record ServerChunkCache(ChunkGenerator generator) {
    public ChunkGenerator getGenerator() {
        return generator;
    }
}
