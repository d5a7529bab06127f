/*
 * Keeps the ordered table of phases and of guaranteed single drops, both keyed by mined-block
 * count. The static initializer builds the built-in tables once into the BASE maps and then copies
 * them into the ACTIVE maps. All lookups read only the ACTIVE maps: phaseFor and
 * nextPhaseStartAfter use floor and higher searches, and guaranteedFor needs an exact count.
 * applyCustomPhases rebuilds the ACTIVE maps from the BASE maps and then lays the custom data over
 * them, so reloads never pile up. A custom phase whose start matches a built-in one replaces it.
 */
package com.cyvelor.oneblockreborn.oneblock;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public final class BuiltInPhases {
    /**
     * Built-in phases keyed by start count; written only during static initialization and used as
     * the template that resetToBuiltIns copies.
     */
    private static final NavigableMap<Integer, OneBlockPhase> BASE_PHASES = new TreeMap<>();
    private static final NavigableMap<Integer, OneBlockEntry> BASE_GUARANTEED = new TreeMap<>();
    /**
     * Phases actually consulted at runtime; always contains the BASE key 0, because custom data
     * can only add keys or replace existing ones.
     */
    private static final NavigableMap<Integer, OneBlockPhase> ACTIVE_PHASES = new TreeMap<>();
    private static final NavigableMap<Integer, OneBlockEntry> ACTIVE_GUARANTEED = new TreeMap<>();
    /**
     * Sizes of the last collections passed to applyCustomPhases, zeroed by every reset.
     */
    private static int customPhaseCount;
    private static int customGuaranteedCount;

    static {
        // Ordered block groups; a phase built with groupCount n draws from the first n groups, so
        // each later step adds one group.
        List<String[]> earlyGroups = List.of(
                blocks("minecraft:grass_block"),
                blocks("minecraft:oak_log"),
                blocks("minecraft:oak_leaves", "minecraft:spruce_leaves"),
                blocks("minecraft:stone"),
                blocks("minecraft:dripstone_block", "minecraft:coal_ore", "minecraft:iron_ore"),
                blocks("minecraft:clay", "minecraft:andesite", "minecraft:diorite", "minecraft:granite"),
                blocks("minecraft:sulfur", "minecraft:cinnabar", "minecraft:copper_ore", "minecraft:lapis_ore", "minecraft:gold_ore", "minecraft:redstone_ore")
        );

        // Matches earlyGroups in its first seven groups, except that the ores become deepslate
        // variants, and adds three more groups for the late phases.
        List<String[]> deepGroups = List.of(
                blocks("minecraft:grass_block"),
                blocks("minecraft:oak_log"),
                blocks("minecraft:oak_leaves", "minecraft:spruce_leaves"),
                blocks("minecraft:stone"),
                blocks("minecraft:dripstone_block", "minecraft:deepslate_coal_ore", "minecraft:deepslate_iron_ore"),
                blocks("minecraft:clay", "minecraft:andesite", "minecraft:diorite", "minecraft:granite"),
                blocks("minecraft:sulfur", "minecraft:cinnabar", "minecraft:deepslate_copper_ore", "minecraft:deepslate_lapis_ore", "minecraft:deepslate_gold_ore", "minecraft:deepslate_redstone_ore"),
                blocks("minecraft:deepslate", "minecraft:deepslate_emerald_ore", "minecraft:deepslate_diamond_ore"),
                blocks("minecraft:ancient_debris", "minecraft:glowstone", "minecraft:soul_sand", "minecraft:nether_quartz_ore", "minecraft:nether_gold_ore", "minecraft:netherrack"),
                blocks("minecraft:blackstone", "minecraft:obsidian", "minecraft:sculk", "minecraft:amethyst_block")
        );

        // Each built-in phase gets one more group than the one before it, up to all seven early
        // groups and then eight to ten deep groups.
        addDatapackPhase(0, "Progress", earlyGroups, 1);
        addDatapackPhase(30, "Step 1", earlyGroups, 2);
        addDatapackPhase(150, "Step 2", earlyGroups, 3);
        addDatapackPhase(300, "Step 3", earlyGroups, 4);
        addDatapackPhase(750, "Step 4", earlyGroups, 5);
        addDatapackPhase(1500, "Step 5", earlyGroups, 6);
        addDatapackPhase(2000, "Step 6", earlyGroups, 7);
        addDatapackPhase(2500, "Step 7", deepGroups, 8);
        addDatapackPhase(3500, "Step 8", deepGroups, 9);
        addDatapackPhase(5000, "Step 9", deepGroups, 10);
        // Must run after the phases exist, because addMobs looks each phase up in BASE_PHASES and
        // silently skips a start count that has no phase.
        addPassiveMobs();

        // Guaranteed drops fire only at exactly these counts; here each one coincides with a phase
        // start.
        guarantee(30, OneBlockEntry.block("minecraft:oak_log", 1));
        guarantee(150, OneBlockEntry.block("minecraft:spruce_leaves", 1));
        guarantee(300, OneBlockEntry.block("minecraft:stone", 1));
        guarantee(750, OneBlockEntry.block("minecraft:iron_ore", 1));
        guarantee(1500, OneBlockEntry.block("minecraft:granite", 1));
        guarantee(2000, OneBlockEntry.block("minecraft:redstone_ore", 1));
        guarantee(2500, OneBlockEntry.block("minecraft:deepslate_diamond_ore", 1));
        guarantee(3500, OneBlockEntry.block("minecraft:netherrack", 1));
        guarantee(5000, OneBlockEntry.block("minecraft:amethyst_block", 1));
        // Runs last so that the ACTIVE maps receive the fully built base tables.
        resetToBuiltIns();
    }

    private BuiltInPhases() {
    }

    /**
     * floorEntry picks the phase with the greatest start at or below mined; for example, 200 gives
     * Step 2 at 150. The firstEntry fallback is reached only for a negative count, since key 0 is
     * always present.
     */
    public static OneBlockPhase phaseFor(int mined) {
        Map.Entry<Integer, OneBlockPhase> entry = ACTIVE_PHASES.floorEntry(mined);
        return entry != null ? entry.getValue() : ACTIVE_PHASES.firstEntry().getValue();
    }

    /**
     * Exact-count lookup: 30 returns the oak log entry, while 31 returns null.
     */
    public static OneBlockEntry guaranteedFor(int mined) {
        return ACTIVE_GUARANTEED.get(mined);
    }

    /**
     * Returns a copy of the map, so callers cannot change the active table through it.
     */
    public static Map<Integer, OneBlockEntry> guaranteedEntries() {
        return new TreeMap<>(ACTIVE_GUARANTEED);
    }

    /**
     * Copies the values into a new list, so callers may reorder or trim it without touching the
     * active map.
     */
    public static List<OneBlockPhase> phases() {
        ArrayList<OneBlockPhase> phases = new ArrayList<>(ACTIVE_PHASES.values());
        phases.sort(Comparator.comparingInt(OneBlockPhase::startsAt));
        return phases;
    }

    /**
     * Returns the strictly next start, so 150 gives 300. Past the last phase it returns mined
     * itself, so 6000 gives 6000.
     */
    public static int nextPhaseStartAfter(int mined) {
        Map.Entry<Integer, OneBlockPhase> next = ACTIVE_PHASES.higherEntry(mined);
        return next != null ? next.getKey() : mined;
    }

    /**
     * Resetting first discards the previous custom set. When two custom phases share a start, the
     * later one in iteration order wins, although both are still counted in customPhaseCount.
     */
    public static synchronized void applyCustomPhases(Collection<OneBlockPhase> phases, Map<Integer, OneBlockEntry> guaranteed) {
        resetToBuiltIns();
        customPhaseCount = phases.size();
        customGuaranteedCount = guaranteed.size();
        for (OneBlockPhase phase : phases) {
            ACTIVE_PHASES.put(phase.startsAt(), phase);
        }
        // Custom guaranteed entries override built-in ones at the same count.
        ACTIVE_GUARANTEED.putAll(new HashMap<>(guaranteed));
    }

    public static int customPhaseCount() {
        return customPhaseCount;
    }

    public static int customGuaranteedCount() {
        return customGuaranteedCount;
    }

    private static void resetToBuiltIns() {
        ACTIVE_PHASES.clear();
        ACTIVE_PHASES.putAll(BASE_PHASES);
        ACTIVE_GUARANTEED.clear();
        ACTIVE_GUARANTEED.putAll(BASE_GUARANTEED);
        customPhaseCount = 0;
        customGuaranteedCount = 0;
    }

    private static void add(OneBlockPhase phase) {
        BASE_PHASES.put(phase.startsAt(), phase);
    }

    /**
     * Weights every group equally in total: commonWeight is the lcm of the first groupCount group
     * sizes, and each block gets commonWeight divided by its group's size. For Step 2, the sizes
     * 1, 1 and 2 give an lcm of 2, so grass gets 2, oak log gets 2 and each leaf gets 1, and every
     * group sums to 2.
     */
    private static void addDatapackPhase(int startsAt, String name, List<String[]> groups, int groupCount) {
        int commonWeight = 1;
        for (int i = 0; i < groupCount; i++) {
            commonWeight = lcm(commonWeight, groups.get(i).length);
        }

        OneBlockPhase phase = new OneBlockPhase(startsAt, name);
        for (int i = 0; i < groupCount; i++) {
            String[] group = groups.get(i);
            int blockWeight = commonWeight / group.length;
            for (String block : group) {
                phase.addBlock(block, blockWeight);
            }
        }
        add(phase);
    }

    private static void addPassiveMobs() {
        addMobs(300, "minecraft:chicken", "minecraft:pig");
        addMobs(750, "minecraft:chicken", "minecraft:pig", "minecraft:cow", "minecraft:sheep");
        addMobs(1500, "minecraft:chicken", "minecraft:pig", "minecraft:cow", "minecraft:sheep", "minecraft:wolf", "minecraft:cat");
        addMobs(2500, "minecraft:chicken", "minecraft:pig", "minecraft:cow", "minecraft:sheep", "minecraft:wolf", "minecraft:cat", "minecraft:llama", "minecraft:goat", "minecraft:horse", "minecraft:donkey", "minecraft:fox");
        addMobs(3500, "minecraft:chicken", "minecraft:pig", "minecraft:cow", "minecraft:sheep", "minecraft:wolf", "minecraft:cat", "minecraft:llama", "minecraft:goat", "minecraft:horse", "minecraft:donkey", "minecraft:fox");
        addMobs(5000, "minecraft:chicken", "minecraft:pig", "minecraft:cow", "minecraft:sheep", "minecraft:wolf", "minecraft:cat", "minecraft:llama", "minecraft:goat", "minecraft:horse", "minecraft:donkey", "minecraft:fox");
    }

    /**
     * Each mob gets weight 1, whatever common weight the phase's blocks received.
     */
    private static void addMobs(int startsAt, String... ids) {
        OneBlockPhase phase = BASE_PHASES.get(startsAt);
        if (phase == null) {
            return;
        }
        for (String id : ids) {
            phase.addMob(id, 1);
        }
    }

    /**
     * Varargs helper that turns a list of ids into the String[] that each group needs.
     */
    private static String[] blocks(String... ids) {
        return ids;
    }

    /**
     * Divides before multiplying to keep the intermediate value small: lcm(4,6) is 4/2*6, which
     * gives 12.
     */
    private static int lcm(int a, int b) {
        return a / gcd(a, b) * b;
    }

    /**
     * Euclid's algorithm. Math.max turns gcd(0,0) into 1, so lcm never divides by zero.
     */
    private static int gcd(int a, int b) {
        while (b != 0) {
            int next = a % b;
            a = b;
            b = next;
        }
        return Math.max(1, a);
    }

    /**
     * A second call with the same count replaces the earlier entry.
     */
    private static void guarantee(int mined, OneBlockEntry entry) {
        BASE_GUARANTEED.put(mined, entry);
    }
}
