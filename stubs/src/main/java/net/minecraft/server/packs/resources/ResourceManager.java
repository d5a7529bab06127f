// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.server.packs.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The data/ folders of the mod's resources and of each data pack, later ones over earlier ones.
 */
public class ResourceManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(ResourceManager.class);
    private final List<Path> roots;

    public ResourceManager(List<Path> roots) {
        this.roots = roots;
    }

    /**
     * Files under data/<namespace>/<directory>/ ending in suffix, by namespace and the path between.
     */
    public Map<ResourceLocation, Path> listResources(String directory, String suffix) {
        Map<ResourceLocation, Path> found = new TreeMap<>();
        for (Path root : roots) {
            Path data = root.resolve("data");
            if (!Files.isDirectory(data)) {
                continue;
            }
            try (Stream<Path> namespaces = Files.list(data)) {
                for (Path namespace : namespaces.toList()) {
                    Path dir = namespace.resolve(directory);
                    if (Files.isDirectory(dir)) {
                        try (Stream<Path> files = Files.walk(dir)) {
                            files.filter(file -> file.toString().endsWith(suffix)).forEach(file -> {
                                String path = dir.relativize(file).toString().replace('\\', '/');
                                // Minecraft's listResources keeps the directory and suffix in each
                                // id, so that callers strip them; here both are already dropped.
                                ResourceLocation id = ResourceLocation.tryParse(namespace.getFileName() + ":" + path.substring(0, path.length() - suffix.length()));
                                if (id != null) {
                                    found.put(id, file);
                                }
                            });
                        }
                    }
                }
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
        }
        return found;
    }

    /**
     * A file that is not valid JSON is logged and left out.
     */
    public Map<ResourceLocation, JsonElement> listJson(String directory) {
        Map<ResourceLocation, JsonElement> parsed = new TreeMap<>();
        listResources(directory, ".json").forEach((id, file) -> {
            try {
                parsed.put(id, JsonParser.parseString(Files.readString(file)));
            } catch (IOException | RuntimeException ex) {
                LOGGER.error("Couldn't parse data file {} from {}: {}", id, file, ex.getMessage());
            }
        });
        return parsed;
    }
}
