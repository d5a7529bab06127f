/*
 * Declares the mod's common config schema and mirrors each setting into a plain public static
 * field that other code can read directly. A static initializer hands a ModConfigSpec.Builder to
 * the nested Common constructor, which defines every key under one "general" section, and keeps
 * both the resulting spec and the Common holder. When a ModConfigEvent arrives for that same spec,
 * onConfigLoad calls bake, which copies each live ConfigValue into its matching static field.
 * Until the first such event, the static fields keep their initializers, which equal the defaults
 * given to the builder.
 */
package com.cyvelor.oneblockreborn.config;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Final with a private constructor, so it works only as a static holder and is never instantiated.
 */
public final class OBConfig {
    /**
     * Public so it can be handed to the mod loader; onConfigLoad compares incoming configs against
     * this exact instance by identity.
     */
    public static final ModConfigSpec SPEC;
    /**
     * Holds the ConfigValue handles that bake reads; kept private so outside code sees only the
     * baked static fields.
     */
    private static final Common COMMON;

    /**
     * Each initializer below repeats the default passed to the builder in Common, so code that
     * reads a field before the first load sees the same value a fresh config file would hold.
     * Changing a default means editing both places to keep them equal.
     */
    public static String levelUpMessage = "\u00a7e%Level%";
    public static int levelUpMessageRadius = 5;
    public static boolean autoPlacementBlock = true;
    public static boolean muteSpawnedMobs = true;
    public static boolean nativeStageActions = true;
    public static boolean nativeStageTraders = true;
    public static boolean nativeWorldBorder = false;
    public static boolean nativeEndPortalHandling = true;
    public static boolean buildEndPortalOnFinalStage = true;
    /**
     * These offsets are relative to the OneBlock; the defaults 0, 1, 6 put the generated portal
     * center one block up and six blocks along +Z, as the spec comments describe.
     */
    public static int endPortalOffsetX = 0;
    public static int endPortalOffsetY = 1;
    public static int endPortalOffsetZ = 6;
    public static boolean customTraderPools = true;
    public static boolean visitingTraderEnabled = true;
    public static int visitingTraderMinBlocks = 256;
    /**
     * Read as one-in-N: the default 5 gives a 1/5, or 20%, chance per roll once the block counter
     * is ready, as the spec comment describes.
     */
    public static int visitingTraderChance = 5;
    public static boolean visitingTraderFireworks = true;
    public static boolean visitingTraderParticles = true;
    public static boolean visitingTraderSafeSpawn = true;
    /**
     * The min and max radius bound the horizontal distance searched for a trader spawn; with the
     * defaults, candidate spots lie between 6 and 18 blocks from the OneBlock.
     */
    public static int visitingTraderSpawnMinRadius = 6;
    public static int visitingTraderSpawnMaxRadius = 18;
    public static int visitingTraderMaxStoredMobsPerType = 16;
    public static boolean expandedMobCrates = true;
    public static boolean nativeMobAchievements = true;
    public static boolean nativeTipsAndProgression = true;
    public static boolean nativeAchievementTriggers = true;
    public static boolean nativeBossbar = true;
    public static int bossbarRadius = 32;
    public static boolean trialSystemEnabled = false;
    /**
     * With the defaults 6000 and 1000, the spec comments describe a first trial becoming possible
     * at 6000 mined blocks and later trials spaced 1000 blocks apart.
     */
    public static int trialStartBlocks = 6000;
    public static int trialIntervalBlocks = 1000;
    public static int trialMobCount = 4;
    public static String trialBossEntity = "minecraft:blaze";
    public static boolean nativeVoidTotemRescue = true;
    /**
     * A Y coordinate rather than a distance; the spec accepts values from -512 through 320.
     */
    public static int voidTotemRescueY = -48;
    public static boolean nativeDragonDrop = true;
    public static String dragonDropItem = "minecraft:dragon_egg";
    public static boolean nativeCrimsonLootTweaks = true;
    public static boolean nativeMobReplacement = true;
    /**
     * Same one-in-N form as visitingTraderChance: the default 4 means a 1/4, or 25%, replacement
     * chance for each eligible spawned mob.
     */
    public static int mobReplacementChance = 4;
    public static boolean nativeSpecialEventAchievements = true;

    static {
        // configure runs Common's constructor against the builder, which defines every entry, then
        // builds the spec and returns both as a pair. Because the spec is built only after the
        // constructor returns, its key set includes every define call.
        Pair<Common, ModConfigSpec> pair = new ModConfigSpec.Builder().configure(Common::new);
        // Both finals are assigned in this static initializer, and Java finishes class
        // initialization before any static method such as onConfigLoad runs, so bake never sees a
        // null COMMON.
        COMMON = pair.getLeft();
        SPEC = pair.getRight();
    }

    private OBConfig() {
    }

    /**
     * Static so the class itself can be subscribed as a listener. Declared on the ModConfigEvent
     * base type, so subtypes such as the loading and reloading events also arrive here.
     */
    @SubscribeEvent
    public static void onConfigLoad(ModConfigEvent event) {
        // The event may concern a different config of the same mod; the identity check against
        // SPEC limits baking to this schema.
        if (event.getConfig().getSpec() == SPEC) {
            bake();
        }
    }

    /**
     * Copies each ConfigValue into its static mirror in one pass. The static fields change only
     * here, so an edit to the config file reaches readers after the next matching event, not at
     * the moment the file changes. Adding a setting needs three edits kept in step: a static
     * field, a Common handle defined in the constructor, and a line in this method. A handle left
     * out of this method is still defined in the file, but its value never reaches the static
     * field.
     */
    private static void bake() {
        levelUpMessage = COMMON.levelUpMessage.get();
        levelUpMessageRadius = COMMON.levelUpMessageRadius.get();
        autoPlacementBlock = COMMON.autoPlacementBlock.get();
        muteSpawnedMobs = COMMON.muteSpawnedMobs.get();
        nativeStageActions = COMMON.nativeStageActions.get();
        nativeStageTraders = COMMON.nativeStageTraders.get();
        nativeWorldBorder = COMMON.nativeWorldBorder.get();
        nativeEndPortalHandling = COMMON.nativeEndPortalHandling.get();
        buildEndPortalOnFinalStage = COMMON.buildEndPortalOnFinalStage.get();
        endPortalOffsetX = COMMON.endPortalOffsetX.get();
        endPortalOffsetY = COMMON.endPortalOffsetY.get();
        endPortalOffsetZ = COMMON.endPortalOffsetZ.get();
        customTraderPools = COMMON.customTraderPools.get();
        visitingTraderEnabled = COMMON.visitingTraderEnabled.get();
        visitingTraderMinBlocks = COMMON.visitingTraderMinBlocks.get();
        visitingTraderChance = COMMON.visitingTraderChance.get();
        visitingTraderFireworks = COMMON.visitingTraderFireworks.get();
        visitingTraderParticles = COMMON.visitingTraderParticles.get();
        visitingTraderSafeSpawn = COMMON.visitingTraderSafeSpawn.get();
        visitingTraderSpawnMinRadius = COMMON.visitingTraderSpawnMinRadius.get();
        visitingTraderSpawnMaxRadius = COMMON.visitingTraderSpawnMaxRadius.get();
        visitingTraderMaxStoredMobsPerType = COMMON.visitingTraderMaxStoredMobsPerType.get();
        expandedMobCrates = COMMON.expandedMobCrates.get();
        nativeMobAchievements = COMMON.nativeMobAchievements.get();
        nativeTipsAndProgression = COMMON.nativeTipsAndProgression.get();
        nativeAchievementTriggers = COMMON.nativeAchievementTriggers.get();
        nativeBossbar = COMMON.nativeBossbar.get();
        bossbarRadius = COMMON.bossbarRadius.get();
        trialSystemEnabled = COMMON.trialSystemEnabled.get();
        trialStartBlocks = COMMON.trialStartBlocks.get();
        trialIntervalBlocks = COMMON.trialIntervalBlocks.get();
        trialMobCount = COMMON.trialMobCount.get();
        trialBossEntity = COMMON.trialBossEntity.get();
        nativeVoidTotemRescue = COMMON.nativeVoidTotemRescue.get();
        voidTotemRescueY = COMMON.voidTotemRescueY.get();
        nativeDragonDrop = COMMON.nativeDragonDrop.get();
        dragonDropItem = COMMON.dragonDropItem.get();
        nativeCrimsonLootTweaks = COMMON.nativeCrimsonLootTweaks.get();
        nativeMobReplacement = COMMON.nativeMobReplacement.get();
        mobReplacementChance = COMMON.mobReplacementChance.get();
        nativeSpecialEventAchievements = COMMON.nativeSpecialEventAchievements.get();
    }

    /**
     * Owns the ConfigValue handles. Each one is created by the builder in the constructor and read
     * only by bake.
     */
    private static final class Common {
        /**
         * ConfigValue<String> is used for the free-text entries; integer settings use IntValue so
         * their ranges apply, and flags use BooleanValue.
         */
        private final ModConfigSpec.ConfigValue<String> levelUpMessage;
        private final ModConfigSpec.IntValue levelUpMessageRadius;
        private final ModConfigSpec.BooleanValue autoPlacementBlock;
        private final ModConfigSpec.BooleanValue muteSpawnedMobs;
        private final ModConfigSpec.BooleanValue nativeStageActions;
        private final ModConfigSpec.BooleanValue nativeStageTraders;
        private final ModConfigSpec.BooleanValue nativeWorldBorder;
        private final ModConfigSpec.BooleanValue nativeEndPortalHandling;
        private final ModConfigSpec.BooleanValue buildEndPortalOnFinalStage;
        private final ModConfigSpec.IntValue endPortalOffsetX;
        private final ModConfigSpec.IntValue endPortalOffsetY;
        private final ModConfigSpec.IntValue endPortalOffsetZ;
        private final ModConfigSpec.BooleanValue customTraderPools;
        private final ModConfigSpec.BooleanValue visitingTraderEnabled;
        private final ModConfigSpec.IntValue visitingTraderMinBlocks;
        private final ModConfigSpec.IntValue visitingTraderChance;
        private final ModConfigSpec.BooleanValue visitingTraderFireworks;
        private final ModConfigSpec.BooleanValue visitingTraderParticles;
        private final ModConfigSpec.BooleanValue visitingTraderSafeSpawn;
        private final ModConfigSpec.IntValue visitingTraderSpawnMinRadius;
        private final ModConfigSpec.IntValue visitingTraderSpawnMaxRadius;
        private final ModConfigSpec.IntValue visitingTraderMaxStoredMobsPerType;
        private final ModConfigSpec.BooleanValue expandedMobCrates;
        private final ModConfigSpec.BooleanValue nativeMobAchievements;
        private final ModConfigSpec.BooleanValue nativeTipsAndProgression;
        private final ModConfigSpec.BooleanValue nativeAchievementTriggers;
        private final ModConfigSpec.BooleanValue nativeBossbar;
        private final ModConfigSpec.IntValue bossbarRadius;
        private final ModConfigSpec.BooleanValue trialSystemEnabled;
        private final ModConfigSpec.IntValue trialStartBlocks;
        private final ModConfigSpec.IntValue trialIntervalBlocks;
        private final ModConfigSpec.IntValue trialMobCount;
        private final ModConfigSpec.ConfigValue<String> trialBossEntity;
        private final ModConfigSpec.BooleanValue nativeVoidTotemRescue;
        private final ModConfigSpec.IntValue voidTotemRescueY;
        private final ModConfigSpec.BooleanValue nativeDragonDrop;
        private final ModConfigSpec.ConfigValue<String> dragonDropItem;
        private final ModConfigSpec.BooleanValue nativeCrimsonLootTweaks;
        private final ModConfigSpec.BooleanValue nativeMobReplacement;
        private final ModConfigSpec.IntValue mobReplacementChance;
        private final ModConfigSpec.BooleanValue nativeSpecialEventAchievements;

        /**
         * Each comment call applies to the define that follows it, so a comment and its define
         * must be moved together.
         */
        private Common(ModConfigSpec.Builder builder) {
            // push opens the general section, so every key defined below sits under that section's
            // path. The matching pop at the end closes it before configure builds the spec.
            builder.push("general");
            levelUpMessage = builder
                    .comment("Level-up message. Use %X%, %Y%, %Z%, and %Level%. Leave blank to disable.")
                    .define("levelUpMessage", "\u00a7e%Level%");
            // A radius of 0 is allowed here, while the chance and block-count settings below start
            // at 1.
            levelUpMessageRadius = builder
                    .comment("Players within this many blocks receive the level-up message.")
                    .defineInRange("levelUpMessageRadius", 5, 0, Integer.MAX_VALUE);
            autoPlacementBlock = builder
                    .comment("When true, the placement block becomes a OneBlock automatically when placed.")
                    .define("autoPlacementBlock", true);
            muteSpawnedMobs = builder
                    .comment("Silence mobs spawned by OneBlocks.")
                    .define("muteSpawnedMobs", true);
            nativeStageActions = builder
                    .comment("Run native Forge stage actions inspired by classic OneBlock datapack behavior.")
                    .define("nativeStageActions", true);
            nativeStageTraders = builder
                    .comment("Spawn native stage traders near the OneBlock instead of relying on hard-coded datapack coordinates.")
                    .define("nativeStageTraders", true);
            nativeWorldBorder = builder
                    .comment("Apply built-in worldborder sizes on phase changes. Disabled by default for modpack compatibility.")
                    .define("nativeWorldBorder", false);
            nativeEndPortalHandling = builder
                    .comment("Enable native end portal handling for late-game OneBlock progression.")
                    .define("nativeEndPortalHandling", true);
            buildEndPortalOnFinalStage = builder
                    .comment("Build a compact end portal platform near the OneBlock when the final built-in stage is reached.")
                    .define("buildEndPortalOnFinalStage", true);
            endPortalOffsetX = builder
                    .comment("X offset from the OneBlock for the generated end portal center.")
                    .defineInRange("endPortalOffsetX", 0, -64, 64);
            endPortalOffsetY = builder
                    .comment("Y offset from the OneBlock for the generated end portal center.")
                    .defineInRange("endPortalOffsetY", 1, -16, 32);
            endPortalOffsetZ = builder
                    .comment("Z offset from the OneBlock for the generated end portal center.")
                    .defineInRange("endPortalOffsetZ", 6, -64, 64);
            customTraderPools = builder
                    .comment("Load pack-author trader pools from data/*/oneblockreborn/trader_pools/*.json.")
                    .define("customTraderPools", true);
            visitingTraderEnabled = builder
                    .comment("Allow the timed visiting trader event.")
                    .define("visitingTraderEnabled", true);
            // Block counts start at 1 rather than 0, so each gap between trader rolls is at least
            // one generated block.
            visitingTraderMinBlocks = builder
                    .comment("Minimum generated blocks between visiting trader rolls.")
                    .defineInRange("visitingTraderMinBlocks", 256, 1, Integer.MAX_VALUE);
            // The floor of 1 keeps N positive; 1 is the smallest allowed value and, per its
            // comment, makes the roll guaranteed.
            visitingTraderChance = builder
                    .comment("One-in-N chance after the visiting trader block counter is ready. Use 1 for guaranteed.")
                    .defineInRange("visitingTraderChance", 5, 1, Integer.MAX_VALUE);
            visitingTraderFireworks = builder
                    .comment("Launch a small firework when the visiting trader arrives.")
                    .define("visitingTraderFireworks", true);
            visitingTraderParticles = builder
                    .comment("Show arrival particles for visiting and stage traders.")
                    .define("visitingTraderParticles", true);
            visitingTraderSafeSpawn = builder
                    .comment("Search for a solid, empty spawn spot before placing a visiting trader.")
                    .define("visitingTraderSafeSpawn", true);
            visitingTraderSpawnMinRadius = builder
                    .comment("Minimum horizontal distance from the OneBlock for visiting trader spawn searches.")
                    .defineInRange("visitingTraderSpawnMinRadius", 6, 0, 128);
            visitingTraderSpawnMaxRadius = builder
                    .comment("Maximum horizontal distance from the OneBlock for visiting trader spawn searches.")
                    .defineInRange("visitingTraderSpawnMaxRadius", 18, 1, 256);
            // 0 is in range here, which allows no stored mobs of a type to be released; the cap is
            // 128.
            visitingTraderMaxStoredMobsPerType = builder
                    .comment("Maximum stored phase-spawned mobs of each type released during one visiting trader event.")
                    .defineInRange("visitingTraderMaxStoredMobsPerType", 16, 0, 128);
            expandedMobCrates = builder
                    .comment("Release the expanded passive mob crate registry during visiting trader events.")
                    .define("expandedMobCrates", true);
            nativeMobAchievements = builder
                    .comment("Grant native oneblockreborn mob advancements when tracked mobs appear.")
                    .define("nativeMobAchievements", true);
            nativeTipsAndProgression = builder
                    .comment("Enable native tips/progression advancement grants.")
                    .define("nativeTipsAndProgression", true);
            nativeAchievementTriggers = builder
                    .comment("Let OneBlock Reborn award its own gameplay advancements from Forge events.")
                    .define("nativeAchievementTriggers", true);
            nativeBossbar = builder
                    .comment("Show nearby players a native bossbar-style OneBlock progress display.")
                    .define("nativeBossbar", true);
            // Capped at 256 blocks, unlike levelUpMessageRadius, whose upper bound is
            // Integer.MAX_VALUE.
            bossbarRadius = builder
                    .comment("Players within this many blocks see the OneBlock progress bossbar.")
                    .defineInRange("bossbarRadius", 32, 0, 256);
            trialSystemEnabled = builder
                    .comment("Enable optional late-game trial/boss events. This is off until the native trial system is fully tuned.")
                    .define("trialSystemEnabled", false);
            trialStartBlocks = builder
                    .comment("First mined block count that may start a late-game trial.")
                    .defineInRange("trialStartBlocks", 6000, 1, Integer.MAX_VALUE);
            trialIntervalBlocks = builder
                    .comment("Block interval between late-game trials after the first trial.")
                    .defineInRange("trialIntervalBlocks", 1000, 1, Integer.MAX_VALUE);
            trialMobCount = builder
                    .comment("Number of support mobs spawned with an optional trial boss.")
                    .defineInRange("trialMobCount", 4, 0, 64);
            // Defined with only a default and no custom validator, so any string passes at load;
            // the value is expected in namespace:path id form like the default.
            trialBossEntity = builder
                    .comment("Entity id used as the optional late-game trial boss.")
                    .define("trialBossEntity", "minecraft:blaze");
            nativeVoidTotemRescue = builder
                    .comment("Consume a totem to rescue players who fall below the configured void Y level.")
                    .define("nativeVoidTotemRescue", true);
            voidTotemRescueY = builder
                    .comment("Y level below which a totem rescue can trigger.")
                    .defineInRange("voidTotemRescueY", -48, -512, 320);
            nativeDragonDrop = builder
                    .comment("Add a configurable Ender Dragon drop for structure-free OneBlock worlds.")
                    .define("nativeDragonDrop", true);
            // Like trialBossEntity, this is a bare id string; the spec checks only that it is a
            // string, not that it names an existing item.
            dragonDropItem = builder
                    .comment("Item id dropped by the Ender Dragon when nativeDragonDrop is enabled.")
                    .define("dragonDropItem", "minecraft:dragon_egg");
            nativeCrimsonLootTweaks = builder
                    .comment("Add Crimson-inspired OneBlock loot through Forge events instead of vanilla minecraft loot-table overrides.")
                    .define("nativeCrimsonLootTweaks", true);
            nativeMobReplacement = builder
                    .comment("Allow 1.20.1-safe biome/dimension-style replacements for mobs spawned by the OneBlock.")
                    .define("nativeMobReplacement", true);
            // The minimum of 1 keeps the one-in-N value positive; at 1 every eligible mob is
            // replaced, as its comment states.
            mobReplacementChance = builder
                    .comment("One-in-N chance for eligible OneBlock-spawned mobs to be replaced. Use 1 for always.")
                    .defineInRange("mobReplacementChance", 4, 1, Integer.MAX_VALUE);
            nativeSpecialEventAchievements = builder
                    .comment("Grant native achievements for special events such as lightning strikes and named creepers.")
                    .define("nativeSpecialEventAchievements", true);
            // Closes the section opened by push at the top of the constructor; each push needs
            // this matching pop before the spec is built.
            builder.pop();
        }
    }
}
