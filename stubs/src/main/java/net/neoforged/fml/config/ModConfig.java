// Stand-in for NeoForge, which no registry here serves.
package net.neoforged.fml.config;

import java.util.Locale;
import java.util.Objects;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * One config a mod registered: its spec, its kind, and so the name of its file.
 */
public class ModConfig {
    public enum Type {
        COMMON, CLIENT, SERVER, STARTUP
    }

    private final Type type;
    private final ModConfigSpec spec;
    private final String modId;

    public ModConfig(Type type, ModConfigSpec spec, String modId) {
        this.type = Objects.requireNonNull(type, "type");
        this.spec = Objects.requireNonNull(spec, "spec");
        this.modId = Objects.requireNonNull(modId, "modId");
    }

    public Type getType() {
        return type;
    }

    public ModConfigSpec getSpec() {
        return spec;
    }

    public String getModId() {
        return modId;
    }

    /** For example "oneblockreborn-common.toml". */
    public String getFileName() {
        return modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml";
    }
}
