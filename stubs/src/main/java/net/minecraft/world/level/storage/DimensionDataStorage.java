// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Saved data by name, read from <dir>/<name>.dat (SNBT text) on first use and written back when
 * dirty on save.
 */
public class DimensionDataStorage {
    private final Path dir;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path dir) {
        this.dir = dir;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, key -> {
            Path file = dir.resolve(key + ".dat");
            if (!Files.exists(file)) {
                return factory.constructor().get();
            }
            try {
                return factory.deserializer().apply(TagParser.parseTag(Files.readString(file)).getCompound("data"), RegistryAccess.INSTANCE);
            } catch (IOException | CommandSyntaxException ex) {
                // An unreadable file throws here; Minecraft logs the error and starts from a fresh
                // instance.
                throw new IllegalStateException("Could not read " + file + ": " + ex.getMessage(), ex);
            }
        });
    }

    public void save() {
        cache.forEach((name, data) -> {
            if (data.isDirty()) {
                CompoundTag root = new CompoundTag();
                root.put("data", data.save(new CompoundTag(), RegistryAccess.INSTANCE));
                try {
                    Files.createDirectories(dir);
                    // Writes no DataVersion tag, unlike the files Minecraft saves.
                    Files.writeString(dir.resolve(name + ".dat"), root.toString());
                } catch (IOException ex) {
                    throw new UncheckedIOException(ex);
                }
                data.setDirty(false);
            }
        });
    }
}
