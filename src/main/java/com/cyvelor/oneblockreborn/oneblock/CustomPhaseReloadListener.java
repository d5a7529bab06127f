/*
 * Loads custom OneBlock phases from the JSON files that SimpleJsonResourceReloadListener gathers
 * under the oneblockreborn/phases data folder on each resource reload. Each file becomes one
 * phase, and it may also add guaranteed entries to a map shared across all files. A file that
 * throws any RuntimeException is logged and skipped, but guaranteed entries it had already stored
 * stay in the shared map. After every file is read, the results go to
 * BuiltInPhases.applyCustomPhases, which restores the built-ins before overlaying them.
 */
package com.cyvelor.oneblockreborn.oneblock;

import com.cyvelor.oneblockreborn.OneBlockReborn;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;

public class CustomPhaseReloadListener extends SimpleJsonResourceReloadListener {
    private static final Gson GSON = new Gson();

    /**
     * Files are read from the oneblockreborn/phases directory of every namespace.
     */
    public CustomPhaseReloadListener() {
        super(GSON, "oneblockreborn/phases");
    }

    /**
     * applyCustomPhases is called even when there are no resources, so a reload that removes every
     * file reverts to the built-in phases; the summary is logged only when files were present.
     */
    @Override
    protected void apply(Map<ResourceLocation, JsonElement> resources, ResourceManager manager, ProfilerFiller profiler) {
        List<OneBlockPhase> phases = new ArrayList<>();
        Map<Integer, OneBlockEntry> guaranteed = new HashMap<>();

        resources.forEach((id, element) -> {
            try {
                JsonObject json = GsonHelper.convertToJsonObject(element, id.toString());
                phases.add(readPhase(id, json, guaranteed));
            } catch (RuntimeException ex) {
                OneBlockReborn.LOGGER.warn("Skipping custom OneBlock phase {}: {}", id, ex.getMessage());
            }
        });

        BuiltInPhases.applyCustomPhases(phases, guaranteed);
        if (!resources.isEmpty()) {
            OneBlockReborn.LOGGER.info("Loaded {} custom OneBlock phases and {} custom guaranteed entries", phases.size(), guaranteed.size());
        }
    }

    /**
     * starts_at and entries are required and throw when missing, while name defaults to the file
     * name. Stage actions and guaranteed entries are read last.
     */
    private static OneBlockPhase readPhase(ResourceLocation id, JsonObject json, Map<Integer, OneBlockEntry> guaranteed) {
        int startsAt = GsonHelper.getAsInt(json, "starts_at");
        String name = GsonHelper.getAsString(json, "name", readableName(id));
        OneBlockPhase phase = new OneBlockPhase(startsAt, name);

        JsonArray entries = GsonHelper.getAsJsonArray(json, "entries");
        for (JsonElement entryElement : entries) {
            phase.add(readEntry(GsonHelper.convertToJsonObject(entryElement, "phase entry")));
        }
        if (json.has("stage_actions")) {
            phase.stageActions(readStageActions(GsonHelper.getAsJsonObject(json, "stage_actions")));
        }

        if (json.has("guaranteed")) {
            JsonArray guaranteedEntries = GsonHelper.getAsJsonArray(json, "guaranteed");
            for (JsonElement entryElement : guaranteedEntries) {
                JsonObject guaranteedJson = GsonHelper.convertToJsonObject(entryElement, "guaranteed entry");
                // "at" is the exact mined count for the guaranteed entry; a later entry with the
                // same count, from this file or another, replaces the earlier one.
                int count = GsonHelper.getAsInt(guaranteedJson, "at");
                guaranteed.put(count, readEntry(guaranteedJson));
            }
        }
        return phase;
    }

    /**
     * type is required and weight defaults to 1. An unknown type throws JsonParseException, which
     * apply catches, so the whole file is skipped.
     */
    private static OneBlockEntry readEntry(JsonObject json) {
        String type = GsonHelper.getAsString(json, "type");
        int weight = GsonHelper.getAsInt(json, "weight", 1);
        return switch (type) {
            case "block" -> OneBlockEntry.block(GsonHelper.getAsString(json, "id"), weight);
            case "mob" -> OneBlockEntry.mob(
                    GsonHelper.getAsString(json, "id"),
                    weight,
                    readMinCount(json),
                    readMaxCount(json),
                    readNbt(json),
                    readConditions(json)
            );
            case "chest" -> OneBlockEntry.chest(GsonHelper.getAsString(json, "loot_table"), weight);
            default -> throw new JsonParseException("Unknown OneBlock entry type '" + type + "'");
        };
    }

    /**
     * count may be a number or a [min, max] array, and without it min_count is used with a default
     * of 1. For example, count 3 gives 3, [2,5] gives 2, and [] gives 1.
     */
    private static int readMinCount(JsonObject json) {
        if (!json.has("count")) {
            return GsonHelper.getAsInt(json, "min_count", 1);
        }
        JsonElement count = json.get("count");
        if (count.isJsonArray()) {
            JsonArray array = count.getAsJsonArray();
            return array.isEmpty() ? 1 : array.get(0).getAsInt();
        }
        return count.getAsInt();
    }

    /**
     * Falls back to the minimum whenever no maximum is given: count [4] gives a max of 4, and
     * min_count 2 with no max_count gives a max of 2.
     */
    private static int readMaxCount(JsonObject json) {
        if (!json.has("count")) {
            return GsonHelper.getAsInt(json, "max_count", readMinCount(json));
        }
        JsonElement count = json.get("count");
        if (count.isJsonArray()) {
            JsonArray array = count.getAsJsonArray();
            return array.size() < 2 ? readMinCount(json) : array.get(1).getAsInt();
        }
        return count.getAsInt();
    }

    /**
     * Absent nbt yields null; parse errors are rethrown as JsonParseException so that apply skips
     * the file.
     */
    private static CompoundTag readNbt(JsonObject json) {
        if (!json.has("nbt")) {
            return null;
        }
        try {
            return TagParser.parseTag(GsonHelper.getAsString(json, "nbt"));
        } catch (Exception ex) {
            throw new JsonParseException("Invalid mob nbt: " + ex.getMessage());
        }
    }

    /**
     * Every condition key is optional and stored as null when absent; a missing conditions object
     * yields Conditions.NONE.
     */
    private static OneBlockEntry.Conditions readConditions(JsonObject json) {
        if (!json.has("conditions")) {
            return OneBlockEntry.Conditions.NONE;
        }
        JsonObject conditions = GsonHelper.getAsJsonObject(json, "conditions");
        return new OneBlockEntry.Conditions(
                resourceLocationOrNull(conditions, "dimension"),
                resourceLocationOrNull(conditions, "biome"),
                integerOrNull(conditions, "min_mined"),
                integerOrNull(conditions, "max_mined"),
                stringOrNull(conditions, "time"),
                stringOrNull(conditions, "weather")
        );
    }

    /**
     * Each stage action is optional and null when absent.
     */
    private static PhaseStageActions readStageActions(JsonObject json) {
        return new PhaseStageActions(
                integerOrNull(json, "world_border_size"),
                booleanOrNull(json, "spawn_stage_trader"),
                booleanOrNull(json, "build_end_portal"),
                stringOrNull(json, "message")
        );
    }

    /**
     * A malformed id makes ResourceLocation.parse throw, and the file is skipped.
     */
    private static ResourceLocation resourceLocationOrNull(JsonObject json, String key) {
        return json.has(key) ? ResourceLocation.parse(GsonHelper.getAsString(json, key)) : null;
    }

    private static Integer integerOrNull(JsonObject json, String key) {
        return json.has(key) ? GsonHelper.getAsInt(json, key) : null;
    }

    private static Boolean booleanOrNull(JsonObject json, String key) {
        return json.has(key) ? GsonHelper.getAsBoolean(json, key) : null;
    }

    private static String stringOrNull(JsonObject json, String key) {
        return json.has(key) ? GsonHelper.getAsString(json, key) : null;
    }

    /**
     * Uses only the last path segment, with underscores turned into spaces, so custom/deep_caves
     * becomes "deep caves".
     */
    private static String readableName(ResourceLocation id) {
        String path = id.getPath();
        int slash = path.lastIndexOf('/');
        String name = slash >= 0 ? path.substring(slash + 1) : path;
        return name.replace('_', ' ');
    }
}
