// Stand-in for NeoForge, which no registry here serves.
package net.neoforged.fml.config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.ParsingException;
import com.electronwill.nightconfig.core.io.ParsingMode;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.config.ModConfigEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The loader's part of config handling: reads a config's TOML file, repairs it against the spec,
 * and tells the mod that its values are ready.
 */
public final class ConfigTracker {
    private static final Logger LOGGER = LoggerFactory.getLogger(ConfigTracker.class);

    private ConfigTracker() {
    }

    /**
     * Reads configDir/&lt;file name&gt;. A missing file is written with every default; a file whose
     * values needed correcting is written back corrected. Then each value of the spec takes what
     * was read and ModConfigEvent.Loading is posted on modBus.
     */
    public static void load(ModConfig config, Path configDir, IEventBus modBus) {
        Path file = configDir.resolve(config.getFileName());
        // Insertion order keeps keys in the order the spec defines them when the file is written.
        CommentedConfig data = TomlFormat.newConfig(LinkedHashMap::new);
        boolean exists = Files.exists(file);
        try {
            Files.createDirectories(configDir);
            if (exists) {
                TomlFormat.instance().createParser()
                        .parse(file, data, ParsingMode.REPLACE, FileNotFoundAction.THROW_ERROR);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read config file " + file, e);
        } catch (ParsingException e) {
            throw new IllegalStateException("Config file " + file + " is not valid TOML", e);
        }
        boolean corrected = config.getSpec().load(data);
        if (!exists || corrected) {
            TomlFormat.instance().createWriter().write(data, file, WritingMode.REPLACE);
            if (exists) {
                LOGGER.warn("Config file {} had missing or invalid values; wrote it back corrected", file);
            } else {
                LOGGER.info("Config file {} was missing; wrote it with default values", file);
            }
        }
        modBus.post(new ModConfigEvent.Loading(config));
    }
}
