// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.server;

import com.cyvelor.oneblockreborn.OneBlockReborn;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * The stand-in server: boots the mod as the loader does, holds three void levels and the player
 * Dev, ticks, reloads data and saves.
 */
public class MinecraftServer {
    private final Path gameDir;
    private final IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final ServerFunctionManager functions = new ServerFunctionManager();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private ServerPlayer player;

    public MinecraftServer(Path gameDir) {
        this.gameDir = gameDir;
    }

    public void start(ChunkGenerator overworldGenerator) {
        Bootstrap.bootStrap();
        NeoForge.EVENT_BUS = BusBuilder.builder().build();
        ModContainer container = new ModContainer("oneblockreborn");
        new OneBlockReborn(modBus, container);
        ModList.get().add(container.getModId());
        BuiltInRegistries.REGISTRIES.forEach(registry -> modBus.post(new RegisterEvent(registry)));
        for (ModConfig config : container.getConfigs()) {
            ConfigTracker.load(config, gameDir.resolve("config"), modBus);
        }
        reload();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        Path world = gameDir.resolve("world");
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, overworldGenerator, world.resolve("data")));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, new ChunkGenerator(), world.resolve("DIM-1/data")));
        levels.put(Level.END, new ServerLevel(this, Level.END, new ChunkGenerator(), world.resolve("DIM1/data")));
        player = new ServerPlayer(this, overworld(), "Dev");
        player.moveTo(0.5, 65, 0.5, 0, 0);
        overworld().addFreshEntity(player);
    }

    /**
     * Runs the reload listeners on the mod's data and the world's data packs, then loads
     * advancements, functions and the lang files.
     */
    public void reload() {
        List<Path> roots = new ArrayList<>(List.of(modResources()));
        Path packs = gameDir.resolve("world/datapacks");
        if (Files.isDirectory(packs)) {
            try (Stream<Path> list = Files.list(packs)) {
                list.filter(Files::isDirectory).sorted().forEach(roots::add);
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
        }
        ResourceManager manager = new ResourceManager(roots);
        // Minecraft runs reload listeners asynchronously in separate prepare and apply stages;
        // here each listener runs once, in order, on the calling thread.
        NeoForge.EVENT_BUS.post(new AddReloadListenerEvent()).getListeners().forEach(listener -> listener.reload(manager));
        advancements.load(manager.listJson("advancement"));
        functions.replaceLibrary(manager.listResources("function", ".mcfunction").keySet());
        try {
            Path lang = modResources().resolve("assets/oneblockreborn/lang/en_us.json");
            JsonParser.parseString(Files.readString(lang)).getAsJsonObject().entrySet()
                    .forEach(entry -> MutableComponent.LANGUAGE.put(entry.getKey(), entry.getValue().getAsString()));
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    private static Path modResources() {
        try {
            return Path.of(MinecraftServer.class.getClassLoader().getResource("META-INF/neoforge.mods.toml").toURI()).getParent().getParent();
        } catch (URISyntaxException ex) {
            throw new IllegalStateException(ex);
        }
    }

    public void tick() {
        // Minecraft and NeoForge also post the Pre tick events and the server tick events; here
        // only the Post level and player events are posted, with all levels before any player.
        levels.values().forEach(level -> NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level)));
        for (ServerLevel level : levels.values()) {
            for (ServerPlayer each : level.players()) {
                each.tickCount++;
                NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(each));
            }
        }
    }

    /**
     * Runs a command line (without the slash) as the given source; syntax errors are printed.
     */
    public void runCommand(CommandSourceStack source, String command) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException ex) {
            System.out.println("[cmd-error] " + ex.getMessage());
        }
    }

    public CommandSourceStack playerSource() {
        return new CommandSourceStack(this, (ServerLevel) player.level(), player.position(), player, 4);
    }

    /**
     * Minecraft's stop also saves chunks and player data and closes the levels; here only each
     * level's data storage is saved.
     */
    public void stop() {
        levels.values().forEach(level -> level.getDataStorage().save());
    }

    public ServerAdvancementManager getAdvancements() {
        return advancements;
    }

    public ServerFunctionManager getFunctions() {
        return functions;
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public Collection<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public ServerPlayer getPlayer() {
        return player;
    }
}
