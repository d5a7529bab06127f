/*
 * Registers the /oneblockreborn command tree with Brigadier and implements each subcommand as a
 * static handler. Most handlers read the loaded phase list from BuiltInPhases and report on it in
 * chat. The rest change state: two edit the player's held Origin Block, one spawns a mob and one
 * removes OneBlocks from the level. Every subcommand under "dev" is gated by operator permission
 * level 2; only the bare command and "help" are open to all. Phase-based handlers share
 * phaseStartingAt, which finds a phase by its exact start count, and the describe helpers, which
 * format entries for chat. The held-item commands rewrite the custom data component of the
 * main-hand item through OneBlockData, while removeall hands off to the level's OneBlockSavedData.
 */
package com.cyvelor.oneblockreborn.command;

import com.cyvelor.oneblockreborn.oneblock.BuiltInPhases;
import com.cyvelor.oneblockreborn.oneblock.OneBlockEntry;
import com.cyvelor.oneblockreborn.oneblock.OneBlockPhase;
import com.cyvelor.oneblockreborn.registry.ModItems;
import com.cyvelor.oneblockreborn.world.OneBlockData;
import com.cyvelor.oneblockreborn.world.OneBlockSavedData;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/**
 * Static-only holder for the command handlers; the private constructor keeps it from being
 * instantiated.
 */
public final class OneBlockCommands {
    private OneBlockCommands() {
    }

    /**
     * Builds the whole tree in one registration. The bare literal and "help" both run help. The
     * single requires(hasPermission(2)) on "dev" gates every child beneath it, so non-operators
     * can neither run nor tab-complete those branches. Argument bounds are enforced by Brigadier
     * before any handler runs: startsAt must be at least 0, rolls must be 1 to 100000, and count
     * and maxMined accept -1 and above. What -1 means is left to OneBlockData and
     * OneBlockSavedData.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("oneblockreborn")
                .executes(context -> help(context.getSource()))
                .then(Commands.literal("help")
                        .executes(context -> help(context.getSource())))
                .then(Commands.literal("dev")
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.literal("datapack")
                                .executes(context -> datapackStatus(context.getSource())))
                        .then(Commands.literal("phases")
                                .executes(context -> listPhases(context.getSource())))
                        .then(Commands.literal("phase")
                                .then(Commands.literal("validate")
                                        .executes(context -> validatePhases(context.getSource())))
                                .then(Commands.literal("preview")
                                        .then(Commands.argument("startsAt", IntegerArgumentType.integer(0))
                                                .executes(context -> previewPhase(
                                                        context.getSource(),
                                                        IntegerArgumentType.getInteger(context, "startsAt")
                                                ))))
                                .then(Commands.literal("sample")
                                        .then(Commands.argument("startsAt", IntegerArgumentType.integer(0))
                                                .then(Commands.argument("rolls", IntegerArgumentType.integer(1, 100000))
                                                        .executes(context -> samplePhase(
                                                                context.getSource(),
                                                                IntegerArgumentType.getInteger(context, "startsAt"),
                                                                IntegerArgumentType.getInteger(context, "rolls")
                                                        )))))
                                .then(Commands.literal("exportdocs")
                                        .executes(context -> exportDocs(context.getSource()))))
                        .then(Commands.literal("spawnmob")
                                .then(Commands.argument("entity", StringArgumentType.word())
                                        .executes(context -> spawnMob(
                                                context.getSource(),
                                                StringArgumentType.getString(context, "entity")
                                        ))))
                        .then(Commands.literal("held")
                                .then(Commands.literal("mined")
                                        .then(Commands.argument("count", IntegerArgumentType.integer(-1))
                                                .executes(context -> setHeldMined(
                                                        context.getSource(),
                                                        IntegerArgumentType.getInteger(context, "count")
                                                ))))
                                .then(Commands.literal("phase")
                                        .then(Commands.argument("startsAt", IntegerArgumentType.integer(0))
                                                .executes(context -> setHeldPhase(
                                                        context.getSource(),
                                                        IntegerArgumentType.getInteger(context, "startsAt")
                                                )))))
                        .then(Commands.literal("removeall")
                                .then(Commands.argument("maxMined", IntegerArgumentType.integer(-1))
                                        .then(Commands.argument("createChest", BoolArgumentType.bool())
                                                .executes(context -> removeAll(
                                                        context.getSource(),
                                                        IntegerArgumentType.getInteger(context, "maxMined"),
                                                        BoolArgumentType.getBool(context, "createChest")
                                                ))))))
        );
    }

    /**
     * Prints fixed help text to the caller only (broadcast flag false) and always reports success
     * as 1.
     */
    private static int help(CommandSourceStack source) {
        source.sendSuccess(() -> Component.literal("OneBlock Reborn commands:"), false);
        source.sendSuccess(() -> Component.literal("/oneblockreborn help - show this help."), false);
        source.sendSuccess(() -> Component.literal("OP pack-dev tools:"), false);
        source.sendSuccess(() -> Component.literal("/oneblockreborn dev phases - list loaded phases."), false);
        source.sendSuccess(() -> Component.literal("/oneblockreborn dev phase validate - check loaded phases for bad ids and weights."), false);
        source.sendSuccess(() -> Component.literal("/oneblockreborn dev phase preview <startsAt> - show entries and chances."), false);
        source.sendSuccess(() -> Component.literal("/oneblockreborn dev phase sample <startsAt> <rolls> - simulate phase rolls."), false);
        source.sendSuccess(() -> Component.literal("/oneblockreborn dev phase exportdocs - print pack-dev JSON notes."), false);
        source.sendSuccess(() -> Component.literal("/oneblockreborn dev spawnmob <entity> - test OneBlock-style mob spawning."), false);
        source.sendSuccess(() -> Component.literal("/oneblockreborn dev held mined <count> or held phase <startsAt> - edit held Origin Block data."), false);
        return 1;
    }

    /**
     * Lists phases in the order BuiltInPhases returns them and uses the phase count as the command
     * result.
     */
    private static int listPhases(CommandSourceStack source) {
        BuiltInPhases.phases().forEach(phase -> source.sendSuccess(() -> Component.literal(phase.startsAt() + " - " + phase.name()), false));
        return BuiltInPhases.phases().size();
    }

    /**
     * Probes the server's function library for three functions in the obs namespace. The result is
     * 1 when any of them is present and 0 otherwise, so the outcome can be read from the command
     * result as well as from chat.
     */
    private static int datapackStatus(CommandSourceStack source) {
        boolean loadFunction = source.getServer().getFunctions().get(ResourceLocation.fromNamespaceAndPath("obs", "load")).isPresent();
        boolean tickFunction = source.getServer().getFunctions().get(ResourceLocation.fromNamespaceAndPath("obs", "tick")).isPresent();
        boolean blockerFunction = source.getServer().getFunctions().get(ResourceLocation.fromNamespaceAndPath("obs", "blocker")).isPresent();
        // A single one of the three functions is enough to report the namespace as detected.
        source.sendSuccess(() -> Component.literal("Legacy datapack namespace detected: " + (loadFunction || tickFunction || blockerFunction)), false);
        source.sendSuccess(() -> Component.literal("obs:load=" + loadFunction + ", obs:tick=" + tickFunction + ", obs:blocker=" + blockerFunction), false);
        if (loadFunction || tickFunction || blockerFunction) {
            source.sendSuccess(() -> Component.literal("Warning: a legacy obs datapack can run a second fixed-coordinate OneBlock loop. Remove it when using OneBlock Reborn's native system."), false);
        }
        source.sendSuccess(() -> Component.literal("Native OneBlock phases available: " + BuiltInPhases.phases().size()), false);
        source.sendSuccess(() -> Component.literal("Custom phase files loaded: " + BuiltInPhases.customPhaseCount() + ", custom guaranteed entries: " + BuiltInPhases.customGuaranteedCount()), false);
        source.sendSuccess(() -> Component.literal("Use this as a compatibility check, not proof that every datapack command is ported."), false);
        return loadFunction || tickFunction || blockerFunction ? 1 : 0;
    }

    /**
     * Reports each problem as a separate failure line and counts it, so one entry can add up to
     * three issues: bad weight, unknown id and bad count range. For example, a phase whose only
     * entry is a mob with weight 0 and an unregistered id yields three issues: the weight, the id
     * and the phase-level "no positive entry weight". An empty phase yields two issues: no entries
     * and no positive weight.
     */
    private static int validatePhases(CommandSourceStack source) {
        int issues = 0;
        for (OneBlockPhase phase : BuiltInPhases.phases()) {
            if (phase.entries().isEmpty()) {
                issues++;
                source.sendFailure(Component.literal("Phase " + phase.startsAt() + " has no entries."));
            }
            // Negative weights are clamped to 0 before summing, so they cannot cancel out positive
            // weights and hide a phase that can still roll.
            int totalWeight = 0;
            for (OneBlockEntry entry : phase.entries()) {
                totalWeight += Math.max(0, entry.weight());
                if (entry.weight() <= 0) {
                    issues++;
                    source.sendFailure(Component.literal("Phase " + phase.startsAt() + " has non-positive weight for " + describeEntry(entry) + "."));
                }
                // For entries that are neither blocks nor mobs, this check only asks whether a
                // loot table is set (see entryIdExists).
                if (!entryIdExists(entry)) {
                    issues++;
                    source.sendFailure(Component.literal("Phase " + phase.startsAt() + " has unknown " + entry.type().name().toLowerCase(Locale.ROOT) + " id " + entry.id() + "."));
                }
                // The count range is only meaningful for mob entries, so other types skip this
                // check.
                if (entry.type() == OneBlockEntry.Type.MOB && entry.maxCount() < entry.minCount()) {
                    issues++;
                    source.sendFailure(Component.literal("Phase " + phase.startsAt() + " has invalid count range for " + entry.id() + "."));
                }
            }
            if (totalWeight <= 0) {
                issues++;
                source.sendFailure(Component.literal("Phase " + phase.startsAt() + " has no positive entry weight."));
            }
        }
        // Copied into an effectively final local so the lambda below can capture it; the summary
        // is broadcast to operators (flag true).
        int result = issues;
        source.sendSuccess(() -> Component.literal(result == 0 ? "OneBlock phase validation passed." : "OneBlock phase validation found " + result + " issue(s)."), true);
        // The result is 1 on a clean pass and 0 otherwise; the actual issue count appears only in
        // chat.
        return issues == 0 ? 1 : 0;
    }

    /**
     * Shows each entry's share of the phase's total weight. The denominator is phase.totalWeight()
     * clamped to at least 1, so a phase whose weights sum to zero prints 0% chances instead of
     * dividing by zero. For example, with weights 3 and 1 and a total of 4, the entries show
     * 75.00% and 25.00%.
     */
    private static int previewPhase(CommandSourceStack source, int startsAt) {
        OneBlockPhase phase = phaseStartingAt(startsAt);
        if (phase == null) {
            source.sendFailure(Component.literal("No OneBlock phase starts at " + startsAt + "."));
            return 0;
        }
        int total = Math.max(phase.totalWeight(), 1);
        source.sendSuccess(() -> Component.literal("Phase " + phase.startsAt() + " - " + phase.name() + " (" + phase.entries().size() + " entries, weight " + phase.totalWeight() + ")"), false);
        for (OneBlockEntry entry : phase.entries()) {
            // An entry with negative weight is shown with a 0% chance, while its raw weight is
            // still printed.
            double chance = Math.max(0, entry.weight()) * 100.0D / total;
            // "%%" prints a literal percent sign. The count and condition suffixes are empty
            // strings when they do not apply, so plain entries end right after the chance.
            source.sendSuccess(() -> Component.literal(String.format(Locale.ROOT, "%s weight=%d chance=%.2f%%%s%s", describeEntry(entry), entry.weight(), chance, describeCount(entry), describeConditions(entry))), false);
        }
        return phase.entries().size();
    }

    /**
     * Simulates rolls with a fresh RandomSource seeded from one long drawn from the level's
     * random, so repeated runs give different samples. Each roll passes the caller's level and
     * block position, and the phase's own start as the mined count, to phase.choose.
     */
    private static int samplePhase(CommandSourceStack source, int startsAt, int rolls) {
        OneBlockPhase phase = phaseStartingAt(startsAt);
        if (phase == null) {
            source.sendFailure(Component.literal("No OneBlock phase starts at " + startsAt + "."));
            return 0;
        }
        ServerLevel level = source.getLevel();
        BlockPos pos = BlockPos.containing(source.getPosition());
        RandomSource random = RandomSource.create(level.random.nextLong());
        // Results are keyed by describeEntry, so two entries with the same type and id are merged
        // into one line. Insertion order is kept so that ties come out in first-seen order after
        // the stable sort below.
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (int i = 0; i < rolls; i++) {
            OneBlockEntry entry = phase.choose(random, level, pos, phase.startsAt());
            counts.merge(describeEntry(entry), 1, Integer::sum);
        }
        source.sendSuccess(() -> Component.literal("Sampled " + rolls + " rolls for " + phase.name() + ":"), false);
        // Sorted by descending count and cut to the top 20 lines. Percentages are taken over all
        // rolls, so 250 hits out of 1000 rolls prints 25.00%.
        counts.entrySet().stream()
                .sorted((a, b) -> Integer.compare(b.getValue(), a.getValue()))
                .limit(20)
                .forEach(entry -> source.sendSuccess(() -> Component.literal(String.format(Locale.ROOT, "%s: %d (%.2f%%)", entry.getKey(), entry.getValue(), entry.getValue() * 100.0D / rolls)), false));
        // Returns the number of distinct outcomes, which can be larger than the 20 lines shown.
        return counts.size();
    }

    /**
     * Prints fixed reference text about the phase JSON format, then one summary line per loaded
     * phase with its entry count and how many of those entries are mobs.
     */
    private static int exportDocs(CommandSourceStack source) {
        source.sendSuccess(() -> Component.literal("Custom phase path: data/<namespace>/oneblockreborn/phases/< file>.json"), false);
        source.sendSuccess(() -> Component.literal("Entry types: block {type,id,weight}, chest {type,loot_table,weight}, mob {type,id,weight,count,nbt,conditions}."), false);
        source.sendSuccess(() -> Component.literal("Mob count can be a number or [min,max]. NBT is Mojangson, for example {CustomName:'\"Boss\"'}."), false);
        source.sendSuccess(() -> Component.literal("Conditions support dimension, biome, min_mined, max_mined, time day/night, weather clear/raining/thundering."), false);
        source.sendSuccess(() -> Component.literal("stage_actions supports world_border_size, spawn_stage_trader, build_end_portal, message."), false);
        source.sendSuccess(() -> Component.literal("Loaded timeline:"), false);
        for (OneBlockPhase phase : BuiltInPhases.phases()) {
            long mobEntries = phase.entries().stream().filter(entry -> entry.type() == OneBlockEntry.Type.MOB).count();
            source.sendSuccess(() -> Component.literal(phase.startsAt() + " - " + phase.name() + ": " + phase.entries().size() + " entries, " + mobEntries + " mob entries"), false);
        }
        return BuiltInPhases.phases().size();
    }

    /**
     * Malformed text makes tryParse return null; a well-formed id that is not registered gets its
     * own separate message. The mob spawns at the block containing the source position, through
     * the same OneBlockEntry.spawnMob path, with its two trailing arguments fixed to false and
     * null.
     */
    private static int spawnMob(CommandSourceStack source, String entityId) throws CommandSyntaxException {
        ResourceLocation id = ResourceLocation.tryParse(entityId);
        if (id == null) {
            source.sendFailure(Component.literal("Invalid entity id: " + entityId));
            return 0;
        }
        EntityType<?> entityType = BuiltInRegistries.ENTITY_TYPE.getOptional(id).orElse(null);
        if (entityType == null) {
            source.sendFailure(Component.literal("Unknown entity id: " + entityId));
            return 0;
        }
        BlockPos pos = BlockPos.containing(source.getPosition());
        OneBlockEntry.spawnMob(source.getLevel(), pos, entityType, false, null);
        source.sendSuccess(() -> Component.literal("Spawned OneBlock-style mob " + id + "."), true);
        return 1;
    }

    /**
     * Accepts only an exact phase start, then sets the held block's mined count to that start. The
     * item therefore lands at the very beginning of the phase, and the result comes from
     * setHeldMined.
     */
    private static int setHeldPhase(CommandSourceStack source, int startsAt) throws CommandSyntaxException {
        OneBlockPhase phase = phaseStartingAt(startsAt);
        if (phase == null) {
            source.sendFailure(Component.literal("No OneBlock phase starts at " + startsAt + ". Use /oneblockreborn dev phases to list valid starts."));
            return 0;
        }
        return setHeldMined(source, phase.startsAt());
    }

    /**
     * getPlayerOrException throws a CommandSyntaxException when the source is not a player, for
     * example the server console. The held item must be the Origin Block placement item, or
     * nothing is changed.
     */
    private static int setHeldMined(CommandSourceStack source, int mined) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        ItemStack stack = player.getMainHandItem();
        if (stack.getItem() != ModItems.ONEBLOCK_PLACEMENT.get()) {
            source.sendFailure(Component.literal("Hold an Origin Block in your main hand first."));
            return 0;
        }
        // Works on a copy of the custom data tag. The changes reach the stack only when the
        // component is set again with the edited tag.
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        // OneBlockData reads its fields from the tag, the mined count is replaced, and save writes
        // the fields back into the same tag before it is stored.
        OneBlockData data = new OneBlockData(tag);
        data.setMined(mined);
        data.save(tag);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        // The name and the message read the phase and count back from data rather than the
        // argument. The section-sign codes colour the phase name green, the count yellow and the
        // suffix gray.
        stack.set(DataComponents.CUSTOM_NAME, Component.literal("§a" + data.phase().name() + " §e" + data.mined() + "§7 blocks mined"));
        source.sendSuccess(() -> Component.literal("Updated held Origin Block to " + data.phase().name() + " at " + data.mined() + " blocks mined."), true);
        return mined;
    }

    /**
     * Linear scan with exact matching on startsAt. If two phases share a start, the first one
     * wins; a value that is not a phase start returns null, and callers report that as a failure.
     */
    private static OneBlockPhase phaseStartingAt(int startsAt) {
        for (OneBlockPhase phase : BuiltInPhases.phases()) {
            if (phase.startsAt() == startsAt) {
                return phase;
            }
        }
        return null;
    }

    /**
     * The meaning of maxMined and createChest lives in OneBlockSavedData.removeAll. The number it
     * reports is broadcast to operators and returned as the command result.
     */
    private static int removeAll(CommandSourceStack source, int maxMined, boolean createChest) {
        ServerLevel level = source.getLevel();
        int removed = OneBlockSavedData.get(level).removeAll(level, maxMined, createChest);
        source.sendSuccess(() -> Component.literal("Removed " + removed + " OneBlocks."), true);
        return removed;
    }

    /**
     * Block and mob ids are checked against their registries. Any other entry type passes as long
     * as a loot table is set, and the table itself is not looked up.
     */
    private static boolean entryIdExists(OneBlockEntry entry) {
        if (entry.type() == OneBlockEntry.Type.BLOCK) {
            return BuiltInRegistries.BLOCK.containsKey(entry.id());
        }
        if (entry.type() == OneBlockEntry.Type.MOB) {
            return BuiltInRegistries.ENTITY_TYPE.containsKey(entry.id());
        }
        return entry.lootTable() != null;
    }

    /**
     * Formats an entry as its lowercased type name, a colon, then its id, for example "mob:"
     * followed by the entity id. This string is also the grouping key in samplePhase.
     */
    private static String describeEntry(OneBlockEntry entry) {
        return entry.type().name().toLowerCase(Locale.ROOT) + ":" + entry.id();
    }

    /**
     * Only mob entries whose range differs from exactly one produce text: min 2 and max 4 gives "
     * count=2-4", while a single mob gives an empty string.
     */
    private static String describeCount(OneBlockEntry entry) {
        if (entry.type() == OneBlockEntry.Type.MOB && (entry.minCount() != 1 || entry.maxCount() != 1)) {
            return " count=" + entry.minCount() + "-" + entry.maxCount();
        }
        return "";
    }

    /**
     * Flags an entry as conditional without listing its conditions; a null or empty condition set
     * gives an empty string.
     */
    private static String describeConditions(OneBlockEntry entry) {
        return entry.conditions() == null || entry.conditions().isEmpty() ? "" : " conditional";
    }
}
