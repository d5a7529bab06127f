// Stand-in for NeoForge, which no registry here serves.
package net.neoforged.neoforge.common;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;

import org.apache.commons.lang3.tuple.Pair;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A fixed set of typed, commented config values, each at a dotted path, that a config file is
 * checked against and read into.
 */
public final class ModConfigSpec {
    private static final Logger LOGGER = LoggerFactory.getLogger(ModConfigSpec.class);

    private final List<ConfigValue<?>> values;
    /** Section path to its comment (null for none), parents before children. */
    private final Map<List<String>, String> sections;

    private ModConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sections) {
        this.values = List.copyOf(values);
        this.sections = new LinkedHashMap<>(sections);
    }

    /**
     * Checks data against this spec and takes its values. A missing value, one of the wrong type,
     * or one out of range is replaced in data by its default, with a warning naming the key (no
     * warnings when data is empty, as for a new file); every comment of the spec is set in data.
     * Returns true when data was changed, so that the caller writes it back.
     */
    public boolean load(CommentedConfig data) {
        boolean corrected = false;
        boolean quiet = data.isEmpty();
        for (List<String> section : sections.keySet()) {
            Object node = data.get(section);
            if (node != null && !(node instanceof Config)) {
                LOGGER.warn("Config key {} should be a section but is {}; replacing it", key(section), node);
                data.remove(section);
                node = null;
                corrected = true;
            }
            if (node == null) {
                data.set(section, data.createSubConfig());
            }
        }
        for (ConfigValue<?> value : values) {
            Object raw = data.get(value.path);
            if (!value.validator.test(raw)) {
                if (!quiet) {
                    LOGGER.warn("Config key {} {}; using default {}", key(value.path),
                            raw == null ? "is missing" : "has invalid value " + raw, value.defaultValue);
                }
                data.set(value.path, value.defaultValue);
                corrected = true;
            }
            data.setComment(value.path, value.comment);
            value.accept(data.get(value.path));
        }
        sections.forEach(data::setComment);
        return corrected;
    }

    private static String key(List<String> path) {
        return String.join(".", path);
    }

    private static List<String> split(String path) {
        return Arrays.asList(path.split("\\."));
    }

    /** Collects the definitions; push/pop open and close sections. */
    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final Deque<Integer> pushSizes = new ArrayDeque<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sections = new LinkedHashMap<>();
        private String pendingComment;

        /** Comment lines for the next define (or push). */
        public Builder comment(String... lines) {
            pendingComment = String.join("\n", lines);
            return this;
        }

        public Builder push(String path) {
            List<String> parts = split(path);
            for (String part : parts) {
                currentPath.add(part);
                sections.putIfAbsent(List.copyOf(currentPath), null);
            }
            String comment = takeComment();
            if (comment != null) {
                sections.put(List.copyOf(currentPath), comment);
            }
            pushSizes.push(parts.size());
            return this;
        }

        /** Closes the section opened by the matching push. */
        public Builder pop() {
            if (pushSizes.isEmpty()) {
                throw new IllegalStateException("pop() without a matching push()");
            }
            for (int i = pushSizes.pop(); i > 0; i--) {
                currentPath.remove(currentPath.size() - 1);
            }
            return this;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            Objects.requireNonNull(defaultValue, "defaultValue");
            return add(new ConfigValue<>(fullPath(path), defaultValue, takeComment(), defaultValue.getClass()::isInstance));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(fullPath(path), defaultValue, takeComment()));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            if (min > max || defaultValue < min || defaultValue > max) {
                throw new IllegalArgumentException("Default " + defaultValue + " of " + path
                        + " is outside the range " + min + ".." + max);
            }
            return add(new IntValue(fullPath(path), defaultValue, takeComment(), min, max));
        }

        /** Runs consumer against this builder and pairs its result with the finished spec. */
        public <T> Pair<T, ModConfigSpec> configure(Function<Builder, T> consumer) {
            T result = consumer.apply(this);
            if (!currentPath.isEmpty()) {
                throw new IllegalStateException("Section " + key(currentPath) + " was pushed but never popped");
            }
            return Pair.of(result, new ModConfigSpec(values, sections));
        }

        private List<String> fullPath(String path) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(split(path));
            return List.copyOf(full);
        }

        private String takeComment() {
            String comment = pendingComment;
            pendingComment = null;
            return comment;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            List<String> path = value.getPath();
            if (values.stream().anyMatch(v -> v.path.equals(path)) || sections.containsKey(path)) {
                throw new IllegalArgumentException("Config key " + key(path) + " is defined twice");
            }
            values.add(value);
            return value;
        }
    }

    /** One value: its default until the file is loaded, then what the file holds. */
    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        private final Predicate<Object> validator;
        private volatile T value;

        private ConfigValue(List<String> path, T defaultValue, String comment, Predicate<Object> validator) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.validator = validator;
            this.value = defaultValue;
        }

        public T get() {
            return value;
        }

        public T getDefault() {
            return defaultValue;
        }

        public List<String> getPath() {
            return path;
        }

        /** Only called by load() after the validator accepted raw (or raw was set to the default). */
        @SuppressWarnings("unchecked")
        private void accept(Object raw) {
            value = (T) raw;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        private BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment, raw -> raw instanceof Boolean);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private IntValue(List<String> path, int defaultValue, String comment, int min, int max) {
            // A TOML integer too large for an int is read as a Long, and so is rejected here too.
            super(path, defaultValue, comment, raw -> raw instanceof Integer i && i >= min && i <= max);
        }
    }
}
