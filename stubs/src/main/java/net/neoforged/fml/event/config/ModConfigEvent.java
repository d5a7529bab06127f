// Stand-in for NeoForge, which no registry here serves.
package net.neoforged.fml.event.config;

import java.util.Objects;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;

/**
 * Posted on the mod bus once a config's values have been read. Listening to this class receives
 * both subclasses. It is not abstract because the event bus refuses listeners for abstract event
 * classes; only its subclasses are ever posted.
 */
public class ModConfigEvent extends Event implements IModBusEvent {
    private final ModConfig config;

    protected ModConfigEvent(ModConfig config) {
        this.config = Objects.requireNonNull(config, "config");
    }

    public ModConfig getConfig() {
        return config;
    }

    /** The first read of the config file. */
    public static class Loading extends ModConfigEvent {
        public Loading(ModConfig config) {
            super(config);
        }
    }

    /** A later read of a config file that was already loaded. */
    public static class Reloading extends ModConfigEvent {
        public Reloading(ModConfig config) {
            super(config);
        }
    }
}
