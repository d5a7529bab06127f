// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, ChunkGenerator generator, Path dataDir) {
        super(dimension);
        this.server = server;
        this.chunkSource = new ServerChunkCache(generator);
        this.dataStorage = new DimensionDataStorage(dataDir);
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public List<ServerPlayer> players() {
        return getAllEntities().stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
    }

    /**
     * Particles are not drawn by the stand-in.
     */
    public int sendParticles(String particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // Minecraft returns how many players the particles were sent to, so callers here always
        // get 0.
        return 0;
    }
}
