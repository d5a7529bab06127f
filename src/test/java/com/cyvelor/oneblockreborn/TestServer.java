package com.cyvelor.oneblockreborn;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.chunk.ChunkGenerator;

/**
 * Boots the stand-in server in a folder, as README's run command does, and runs console lines.
 */
final class TestServer {
    final Path dir;
    final MinecraftServer server;

    TestServer(Path dir) {
        this(dir, new ChunkGenerator());
    }

    TestServer(Path dir, ChunkGenerator generator) {
        this.dir = dir;
        this.server = new MinecraftServer(dir);
        server.start(generator);
    }

    /**
     * Boots with these lines (such as "visitingTraderChance = 1") in the config file's general
     * section; every other option takes its default.
     */
    static TestServer withConfig(Path dir, String... options) {
        try {
            Files.createDirectories(dir.resolve("config"));
            Files.writeString(dir.resolve("config/oneblockreborn-common.toml"), "[general]\n" + String.join("\n", options) + "\n");
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        return new TestServer(dir);
    }

    /**
     * Writes a file under the server folder, creating its parents.
     */
    TestServer write(String path, String text) {
        try {
            Files.createDirectories(dir.resolve(path).getParent());
            Files.writeString(dir.resolve(path), text);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        return this;
    }

    /**
     * Runs the lines at the console and returns what they printed.
     */
    String run(String... lines) {
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true));
        try {
            for (String line : lines) {
                Main.handle(server, line);
            }
        } finally {
            System.setOut(out);
        }
        out.print(captured);
        return captured.toString();
    }

    ServerLevel level() {
        return server.overworld();
    }

    ServerPlayer dev() {
        return server.getPlayer();
    }
}
