/*
 * Applies the world changes that happen when the one block's mined count reaches a stage, and also
 * spawns visiting traders and timed trial mobs and awards mob advancements. onStageReached takes
 * one of two paths: a phase from BuiltInPhases that starts at this exact count and has its own
 * stage actions, or the built-in STAGES table. Either path resizes the world border around the
 * block, awards advancements to players near it, replaces the stage trader, and may build an End
 * portal. Every step is gated by a static OBConfig flag. Earlier traders are found again through
 * entity tags so that a new one replaces rather than stacks on the old one.
 */
package com.cyvelor.oneblockreborn.oneblock;

import com.cyvelor.oneblockreborn.config.OBConfig;
import com.cyvelor.oneblockreborn.world.OneBlockSavedData;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerType;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EndPortalFrameBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Only static members, with a private constructor, so the class is never instantiated and keeps no
 * state between calls.
 */
public final class StageActions {

    /**
     * Built-in stages keyed by the exact mined count at which each starts, with the world border
     * width and the trader's offers for that stage; for example, reaching 750 sets a 300-block
     * border and offers four trades, while the 30 stage has no trades and so spawns no trader.
     */
    private static final List<StageDefinition> STAGES = List.of(
            new StageDefinition(30, 50, List.of()),
            new StageDefinition(150, 100, List.of(
                    trade(Items.OAK_LOG, 4, Items.RAW_IRON, 1, 2),
                    trade(Items.COBBLESTONE, 4, Items.OAK_SAPLING, 1, 4),
                    trade(Items.COBBLESTONE, 12, Items.WHEAT, 6, 5)
            )),
            new StageDefinition(300, 150, List.of(
                    trade(Items.COBBLESTONE, 16, Items.SUGAR_CANE, 1, 1),
                    trade(Items.IRON_INGOT, 5, Items.WATER_BUCKET, 1, 1),
                    trade(Items.COBBLESTONE, 4, Items.EGG, 1, 3),
                    trade(Items.DIRT, 6, Items.BONE_MEAL, 3, 3),
                    trade(Items.COBBLESTONE, 4, Items.COOKED_CHICKEN, 2, 12)
            )),
            new StageDefinition(750, 300, List.of(
                    trade(Items.DIRT, 32, Items.GUNPOWDER, 10, 1),
                    trade(Items.COBBLESTONE, 64, Items.IRON_PICKAXE, 1, 2),
                    trade(Items.ROTTEN_FLESH, 8, Items.CARROT, 1, 4),
                    trade(Items.ROTTEN_FLESH, 8, Items.POTATO, 1, 4)
            )),
            new StageDefinition(1500, 400, List.of(
                    trade(Items.APPLE, 4, Items.DIRT, 64, 4),
                    trade(Items.COBBLESTONE, 16, Items.RAW_IRON, 4, 4)
            )),
            new StageDefinition(2000, 500, List.of(
                    trade(Items.IRON_INGOT, 8, Items.OBSIDIAN, 1, 4),
                    trade(Items.IRON_INGOT, 16, Items.GUNPOWDER, 5, Items.LAVA_BUCKET, 1, 4),
                    trade(Items.DIRT, 16, Items.BEETROOT_SEEDS, 1, 4),
                    trade(Items.COAL, 16, Items.MAGMA_BLOCK, 4, 2)
            )),
            new StageDefinition(2500, 750, List.of(
                    trade(Items.GOLD_INGOT, 8, Items.WATER_BUCKET, 1, 4),
                    trade(Items.RAW_IRON, 16, Items.MAGMA_BLOCK, 1, 4),
                    trade(Items.CLAY_BALL, 2, Items.ROTTEN_FLESH, 8, Items.TURTLE_SCUTE, 1, 5)
            )),
            new StageDefinition(3500, 1000, List.of(
                    trade(Items.DIAMOND, 16, Items.MYCELIUM, 4, 4),
                    trade(Items.DIRT, 64, Items.TERRACOTTA, 32, 4),
                    trade(Items.MILK_BUCKET, 1, Items.EMERALD, 4, Items.TADPOLE_BUCKET, 1, 2),
                    trade(Items.DIRT, 1, Items.GLOBE_BANNER_PATTERN, 1, 1)
            )),
            new StageDefinition(5000, 1500, List.of(
                    trade(Items.NAUTILUS_SHELL, 4, Items.DIAMOND, 8, Items.TRIDENT, 1, 4),
                    trade(Items.DIRT, 32, Items.REDSTONE, 8, Items.SCULK_SENSOR, 1, 4),
                    trade(Items.BONE_MEAL, 8, Items.AZALEA, 1, 8)
            ))
    );

    /**
     * Tags mark traders spawned here so the next spawn can find and discard them; the stage and
     * visiting tags differ, so neither kind of trader removes the other.
     */
    private static final String STAGE_TRADER_TAG = "oneblockreborn.stage_trader";
    private static final String VISITING_TRADER_TAG = "oneblockreborn.visiting_trader";

    private StageActions() {
    }

    /**
     * Acts only when mined equals a stage start exactly: 750 triggers the 750 stage, while 751
     * finds no match and returns without changes.
     */
    public static void onStageReached(ServerLevel level, BlockPos oneBlockPos, int mined) {
        if (!OBConfig.nativeStageActions) {
            return;
        }

        OneBlockPhase phase = BuiltInPhases.phaseFor(mined);
        // The custom path runs only when the phase for this count begins exactly here and defines
        // stage actions, and it then replaces the built-in table for this call.
        if (phase.startsAt() == mined && phase.stageActions() != null) {
            runCustomStageActions(level, oneBlockPos, mined, phase);
            return;
        }

        // Exact match on startsAt; counts not in the table give null and end the call.
        StageDefinition definition = STAGES.stream()
                .filter(stage -> stage.startsAt == mined)
                .findFirst()
                .orElse(null);
        if (definition == null) {
            return;
        }

        if (OBConfig.nativeWorldBorder) {
            // Centering on the block center (+0.5) keeps the border square symmetric around the
            // one block; setSize takes the full width, so 150 leaves 75 blocks on each side.
            level.getWorldBorder().setCenter(oneBlockPos.getX() + 0.5D, oneBlockPos.getZ() + 0.5D);
            level.getWorldBorder().setSize(definition.worldBorderSize);
        }

        // Advancements are awarded whether or not the border flag is on.
        grantPhaseAdvancement(level, oneBlockPos, mined);
        grantProgressionAdvancement(level, oneBlockPos, mined);
        // The empty trade list of the 30 stage skips the trader here, even when a custom pool for
        // that stage exists in TraderPools.
        if (OBConfig.nativeStageTraders && !definition.trades.isEmpty()) {
            spawnStageTrader(level, oneBlockPos, mined, definition.trades);
        }
        // The 5000 check matches the last STAGES entry, and both portal flags must be enabled.
        if (OBConfig.nativeEndPortalHandling && OBConfig.buildEndPortalOnFinalStage && mined == 5000) {
            buildEndPortal(level, oneBlockPos);
        }
    }

    /**
     * Fields of the custom actions may be null; Boolean.TRUE.equals treats a null flag as false
     * and the null border size is tested explicitly, so missing entries simply skip that step.
     */
    private static void runCustomStageActions(ServerLevel level, BlockPos oneBlockPos, int mined, OneBlockPhase phase) {
        var actions = phase.stageActions();
        grantPhaseAdvancement(level, oneBlockPos, mined);
        grantProgressionAdvancement(level, oneBlockPos, mined);
        if (OBConfig.nativeWorldBorder && actions.worldBorderSize() != null) {
            level.getWorldBorder().setCenter(oneBlockPos.getX() + 0.5D, oneBlockPos.getZ() + 0.5D);
            level.getWorldBorder().setSize(actions.worldBorderSize());
        }
        if (Boolean.TRUE.equals(actions.spawnStageTrader()) && OBConfig.nativeStageTraders) {
            // An empty fallback list is passed, so this trader's offers come only from the
            // "stage_<mined>" pool in TraderPools; an empty pool leaves it with no offers.
            spawnStageTrader(level, oneBlockPos, mined, List.of());
        }
        if (Boolean.TRUE.equals(actions.buildEndPortal()) && OBConfig.nativeEndPortalHandling) {
            buildEndPortal(level, oneBlockPos);
        }

        if (actions.message() != null && !actions.message().isBlank()) {
            // Placeholders are plain text replacements: with the block at (10, 64, -3),
            // "%X%,%Y%,%Z%" becomes "10,64,-3", and %Level% becomes the phase name.
            Component message = Component.literal(actions.message()
                    .replace("%X%", Integer.toString(oneBlockPos.getX()))
                    .replace("%Y%", Integer.toString(oneBlockPos.getY()))
                    .replace("%Z%", Integer.toString(oneBlockPos.getZ()))
                    .replace("%Level%", phase.name()));
            // The AABB of one block inflated by the radius r on every side covers a cube 1 + 2r
            // wide, so only players inside it see the message.
            for (var player : level.getEntitiesOfClass(
                    ServerPlayer.class,
                    new AABB(oneBlockPos).inflate(OBConfig.levelUpMessageRadius)
            )) {
                player.displayClientMessage(message, false);
            }
        }
    }

    /**
     * Looks up "phases/phase_<startsAt>" and returns when it is absent, so the root advancement is
     * not awarded on its own either; when present, each nearby player gets the root "started"
     * criterion before the phase's "reached" criterion.
     */
    private static void grantPhaseAdvancement(ServerLevel level, BlockPos oneBlockPos, int startsAt) {
        AdvancementHolder rootAdvancement = level.getServer().getAdvancements().get(ResourceLocation.fromNamespaceAndPath("oneblockreborn", "phases/root"));
        AdvancementHolder advancement = level.getServer().getAdvancements().get(ResourceLocation.fromNamespaceAndPath("oneblockreborn", "phases/phase_" + startsAt));
        if (advancement == null) {
            return;
        }

        for (var player : level.getEntitiesOfClass(
                ServerPlayer.class,
                new AABB(oneBlockPos).inflate(OBConfig.levelUpMessageRadius)
        )) {
            if (rootAdvancement != null) {
                player.getAdvancements().award(rootAdvancement, "started");
            }
            player.getAdvancements().award(advancement, "reached");
        }
    }

    /**
     * Maps each built-in stage start to one tip or progression advancement; any other start, such
     * as a custom phase at another count, gets none.
     */
    private static void grantProgressionAdvancement(ServerLevel level, BlockPos oneBlockPos, int startsAt) {
        if (!OBConfig.nativeTipsAndProgression) {
            return;
        }

        String path = switch (startsAt) {
            case 30 -> "tips/roots";
            case 150 -> "tips/saplings";
            case 300 -> "tips/stone_tools";
            case 750 -> "progression/ores";
            case 1500 -> "progression/farms";
            case 2000 -> "progression/redstone";
            case 2500 -> "progression/deepslate";
            case 3500 -> "progression/nether";
            case 5000 -> "progression/endgame";
            default -> null;
        };
        if (path == null) {
            return;
        }

        awardAdvancementNear(level, oneBlockPos, ResourceLocation.fromNamespaceAndPath("oneblockreborn", path), "unlocked");
    }

    private static void spawnStageTrader(ServerLevel level, BlockPos oneBlockPos, int stageStartsAt, List<TradeFactory> trades) {
        // Any tagged stage trader within 12 blocks of the one block is discarded first, so
        // reaching a new stage replaces the previous trader.
        AABB area = new AABB(oneBlockPos).inflate(12.0D);
        level.getEntities(EntityType.VILLAGER, area, entity -> entity.getTags().contains(STAGE_TRADER_TAG)).forEach(Entity::discard);

        Villager trader = EntityType.VILLAGER.create(level);
        if (trader == null) {
            return;
        }

        // The trader stands one block east of and one above the one block, centered on the block
        // and facing yaw 180.
        BlockPos spawnPos = oneBlockPos.offset(1, 1, 0);
        trader.moveTo(spawnPos.getX() + 0.5D, spawnPos.getY(), spawnPos.getZ() + 0.5D, 180.0F, 0.0F);
        trader.setVillagerData(new VillagerData(VillagerType.PLAINS, VillagerProfession.NITWIT, 1));
        trader.setCustomName(Component.literal("Island Wayfarer"));
        trader.setCustomNameVisible(true);
        trader.addTag(STAGE_TRADER_TAG);
        // Slow falling lasts 60 ticks (3 seconds) at amplifier 1 and glowing lasts 80 ticks (4
        // seconds), enough to mark the arrival.
        trader.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 60, 1));
        trader.addEffect(new MobEffectInstance(MobEffects.GLOWING, 80, 0));
        // A non-empty pool for "stage_<start>" fully replaces the built-in trades; the two are
        // never mixed.
        var customOffers = TraderPools.createOffers("stage_" + stageStartsAt);
        if (customOffers.isEmpty()) {
            // Calling create for each factory gives this villager its own offer objects, whose use
            // counts are tracked separately.
            trades.forEach(trade -> trader.getOffers().add(trade.create()));
        } else {
            customOffers.forEach(trader.getOffers()::add);
        }
        level.addFreshEntity(trader);
        if (OBConfig.visitingTraderParticles) {
            level.sendParticles(ParticleTypes.CLOUD, spawnPos.getX() + 0.5D, spawnPos.getY() + 1.0D, spawnPos.getZ() + 0.5D, 16, 0.2D, 0.4D, 0.2D, 0.03D);
        }
        level.playSound(null, spawnPos, SoundEvents.VILLAGER_CELEBRATE, SoundSource.NEUTRAL, 0.8F, 1.1F);
    }

    /**
     * Removes any earlier visiting trader within 24 blocks, places a new one through
     * findVisitingTraderSpawn, then releases stored mobs at the same spot and awards the visitor
     * advancement to nearby players.
     */
    public static void spawnVisitingTrader(ServerLevel level, BlockPos oneBlockPos) {
        if (!OBConfig.visitingTraderEnabled) {
            return;
        }

        AABB area = new AABB(oneBlockPos).inflate(24.0D);
        level.getEntities(EntityType.VILLAGER, area, entity -> entity.getTags().contains(VISITING_TRADER_TAG)).forEach(Entity::discard);

        Villager trader = EntityType.VILLAGER.create(level);
        if (trader == null) {
            return;
        }

        BlockPos spawnPos = findVisitingTraderSpawn(level, oneBlockPos);
        trader.moveTo(spawnPos.getX() + 0.5D, spawnPos.getY(), spawnPos.getZ() + 0.5D, level.random.nextFloat() * 360.0F, 0.0F);
        trader.setVillagerData(new VillagerData(VillagerType.JUNGLE, VillagerProfession.NITWIT, 1));
        trader.setCustomName(Component.literal("Skybound Merchant"));
        trader.setCustomNameVisible(true);
        trader.addTag(VISITING_TRADER_TAG);
        trader.addEffect(new MobEffectInstance(MobEffects.GLOWING, 100, 0));
        var customOffers = TraderPools.createOffers("visiting");
        if (customOffers.isEmpty()) {
            // Fallback offers when the "visiting" pool is empty: for example, 8 emeralds buy 1
            // diamond, at most 2 times.
            trader.getOffers().add(trade(Items.EMERALD, 1, Items.OAK_SAPLING, 2, 6).create());
            trader.getOffers().add(trade(Items.EMERALD, 2, Items.BONE_MEAL, 12, 8).create());
            trader.getOffers().add(trade(Items.EMERALD, 4, Items.IRON_INGOT, 2, 4).create());
            trader.getOffers().add(trade(Items.EMERALD, 8, Items.DIAMOND, 1, 2).create());
        } else {
            customOffers.forEach(trader.getOffers()::add);
        }
        level.addFreshEntity(trader);
        // Runs after the trader is added, and stored mobs appear around the trader's spawn
        // position, not around the one block.
        releaseStoredMobs(level, spawnPos);
        if (OBConfig.visitingTraderParticles) {
            level.sendParticles(ParticleTypes.CLOUD, spawnPos.getX() + 0.5D, spawnPos.getY() + 1.0D, spawnPos.getZ() + 0.5D, 20, 0.4D, 0.5D, 0.4D, 0.03D);
        }
        if (OBConfig.visitingTraderFireworks) {
            level.addFreshEntity(new FireworkRocketEntity(level, spawnPos.getX() + 0.5D, spawnPos.getY() + 1.0D, spawnPos.getZ() + 0.5D, new ItemStack(Items.FIREWORK_ROCKET)));
        }
        level.playSound(null, spawnPos, SoundEvents.FIREWORK_ROCKET_BLAST, SoundSource.NEUTRAL, 0.7F, 1.1F);
        awardAdvancementNear(level, oneBlockPos, ResourceLocation.fromNamespaceAndPath("oneblockreborn", "technical/visitor"), "met");
    }

    /**
     * Uses only the path of the entity id, so minecraft:cow maps to "oneblockreborn:mobs/cow" and
     * ids from different namespaces with the same path share one advancement.
     */
    public static void grantMobAchievement(ServerLevel level, BlockPos oneBlockPos, ResourceLocation entityId) {
        if (!OBConfig.nativeMobAchievements) {
            return;
        }

        awardAdvancementNear(level, oneBlockPos, ResourceLocation.fromNamespaceAndPath("oneblockreborn", "mobs/" + entityId.getPath()), "spawned");
    }

    /**
     * Starts a trial at trialStartBlocks and every trialIntervalBlocks after it: with a start of
     * 1000 and an interval of 250, the counts 1000, 1250 and 1500 qualify, while 1100 leaves 100 %
     * 250 = 100 and returns.
     */
    public static void maybeStartTrial(ServerLevel level, BlockPos oneBlockPos, int mined) {
        if (!OBConfig.trialSystemEnabled || mined < OBConfig.trialStartBlocks) {
            return;
        }
        // trialIntervalBlocks must be nonzero, because the remainder operation throws
        // ArithmeticException when dividing by zero.
        if ((mined - OBConfig.trialStartBlocks) % OBConfig.trialIntervalBlocks != 0) {
            return;
        }

        // A malformed id string makes parse throw, while a well-formed but unregistered id falls
        // back to a blaze.
        ResourceLocation bossId = ResourceLocation.parse(OBConfig.trialBossEntity);
        EntityType<?> bossType = BuiltInRegistries.ENTITY_TYPE.getOptional(bossId).orElse(EntityType.BLAZE);

        // Reuses the trader spawn search, so the trial position follows the same safe-spawn and
        // radius settings.
        BlockPos spawnPos = findVisitingTraderSpawn(level, oneBlockPos);
        spawnEntity(level, bossType, spawnPos, false);
        for (int i = 0; i < OBConfig.trialMobCount; i++) {
            // Each skeleton is offset by -2..2 on x and z at the boss's height; these spots are
            // not checked for a floor or free space.
            BlockPos support = spawnPos.offset(level.random.nextInt(5) - 2, 0, level.random.nextInt(5) - 2);
            spawnEntity(level, EntityType.SKELETON, support, true);
        }
        level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, spawnPos.getX() + 0.5D, spawnPos.getY() + 1.0D, spawnPos.getZ() + 0.5D, 48, 0.8D, 0.6D, 0.8D, 0.04D);
        level.playSound(null, spawnPos, SoundEvents.WITHER_SPAWN, SoundSource.HOSTILE, 0.65F, 1.35F);
        awardAdvancementNear(level, oneBlockPos, ResourceLocation.fromNamespaceAndPath("oneblockreborn", "technical/trial_start"), "started");
    }

    /**
     * Centers the entity on the block with a random yaw; only support mobs get the trial_support
     * tag, so the boss stays untagged.
     */
    private static void spawnEntity(ServerLevel level, EntityType<?> type, BlockPos pos, boolean supportMob) {
        Entity entity = type.create(level);
        if (entity == null) {
            return;
        }
        entity.moveTo(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D, level.random.nextFloat() * 360.0F, 0.0F);
        if (supportMob) {
            entity.addTag("oneblockreborn.trial_support");
        }
        level.addFreshEntity(entity);
    }

    private static BlockPos findVisitingTraderSpawn(ServerLevel level, BlockPos oneBlockPos) {
        if (!OBConfig.visitingTraderSafeSpawn) {
            // When safe spawning is off, the result is a random spot one block above the one
            // block, within -2..2 on x and z, with no checks.
            return oneBlockPos.offset(-2 + level.random.nextInt(5), 1, -2 + level.random.nextInt(5));
        }

        // Min and max are sorted, so swapped config values still give a valid ring.
        int minRadius = Math.min(OBConfig.visitingTraderSpawnMinRadius, OBConfig.visitingTraderSpawnMaxRadius);
        int maxRadius = Math.max(OBConfig.visitingTraderSpawnMinRadius, OBConfig.visitingTraderSpawnMaxRadius);
        for (int attempt = 0; attempt < 48; attempt++) {
            // Each axis is drawn from -maxRadius..maxRadius: with max 8, nextInt(17) - 8.
            int x = oneBlockPos.getX() + level.random.nextInt(maxRadius * 2 + 1) - maxRadius;
            int z = oneBlockPos.getZ() + level.random.nextInt(maxRadius * 2 + 1) - maxRadius;
            // Square ring around the one block: horizontal distance measured on the larger axis
            int distance = Math.max(Math.abs(x - oneBlockPos.getX()), Math.abs(z - oneBlockPos.getZ()));
            // Points inside the inner radius are rejected: with min 4, an offset of (3, -2) has
            // distance 3 and is retried, and a maximum of 48 attempts is made.
            if (distance < minRadius || distance > maxRadius) {
                continue;
            }

            // Scans 17 heights from 8 above to 8 below the block, top first, so the highest safe
            // spot in that column wins.
            for (int y = oneBlockPos.getY() + 8; y >= oneBlockPos.getY() - 8; y--) {
                BlockPos pos = new BlockPos(x, y, z);
                if (isSafeTraderSpawn(level, pos)) {
                    return pos;
                }
            }
        }

        // Used when all 48 attempts fail; this fixed spot is not checked for safety.
        return oneBlockPos.offset(1, 1, 1);
    }

    /**
     * A solid-rendering block underneath plus air at the feet and head gives the two-block
     * clearance a villager-sized mob needs.
     */
    private static boolean isSafeTraderSpawn(ServerLevel level, BlockPos pos) {
        return level.getBlockState(pos.below()).isSolidRender(level, pos.below())
                && level.isEmptyBlock(pos)
                && level.isEmptyBlock(pos.above());
    }

    /**
     * Spawns the stored mobs read from the saved data, capped per type by config, scattered up to
     * one block from the trader's spawn point on x and z.
     */
    private static void releaseStoredMobs(ServerLevel level, BlockPos spawnPos) {
        if (!OBConfig.expandedMobCrates) {
            return;
        }

        Map<ResourceLocation, Integer> storedMobs = OneBlockSavedData.get(level).drainStoredMobs();
        for (Map.Entry<ResourceLocation, Integer> entry : storedMobs.entrySet()) {
            // Keys that resolve to no entity type are skipped.
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(entry.getKey());
            if (type == null) {
                continue;
            }

            // The cap applies per type: 12 stored cows with a cap of 5 spawn 5 cows here.
            int count = Math.min(entry.getValue(), OBConfig.visitingTraderMaxStoredMobsPerType);
            for (int i = 0; i < count; i++) {
                Entity entity = type.create(level);
                if (entity == null) {
                    continue;
                }
                // (nextDouble() - 0.5) * 2 gives a jitter in [-1, 1) around the block center, so
                // mobs do not all stack on one point.
                entity.moveTo(
                        spawnPos.getX() + 0.5D + (level.random.nextDouble() - 0.5D) * 2.0D,
                        spawnPos.getY(),
                        spawnPos.getZ() + 0.5D + (level.random.nextDouble() - 0.5D) * 2.0D,
                        level.random.nextFloat() * 360.0F,
                        0.0F
                );
                level.addFreshEntity(entity);
            }
        }
    }

    private static void buildEndPortal(ServerLevel level, BlockPos oneBlockPos) {
        // The portal center comes from the one block plus the configured offsets, and all pieces
        // are placed at that single height.
        BlockPos origin = oneBlockPos.offset(OBConfig.endPortalOffsetX, OBConfig.endPortalOffsetY, OBConfig.endPortalOffsetZ);

        // 5x5 layout: filled frames facing inward on the edges (corners skipped), portal blocks in the 3x3 center
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                BlockPos pos = origin.offset(x, 0, z);
                BlockState state = null;

                if (Math.abs(x) == 2 && Math.abs(z) <= 1) {
                    // Frames on the west edge face east and those on the east edge face west,
                    // which together with the north/south case below points every frame toward the
                    // center.
                    Direction facing = x < 0 ? Direction.EAST : Direction.WEST;
                    state = Blocks.END_PORTAL_FRAME.defaultBlockState()
                            .setValue(EndPortalFrameBlock.FACING, facing)
                            .setValue(EndPortalFrameBlock.HAS_EYE, true);
                } else if (Math.abs(z) == 2 && Math.abs(x) <= 1) {
                    Direction facing = z < 0 ? Direction.SOUTH : Direction.NORTH;
                    state = Blocks.END_PORTAL_FRAME.defaultBlockState()
                            .setValue(EndPortalFrameBlock.FACING, facing)
                            .setValue(EndPortalFrameBlock.HAS_EYE, true);
                } else if (Math.abs(x) <= 1 && Math.abs(z) <= 1) {
                    // Portal blocks are placed directly, so the eye-filled frames are not needed
                    // to activate the portal.
                    state = Blocks.END_PORTAL.defaultBlockState();
                }

                // Corners leave the state null and are not touched.
                if (state != null) {
                    level.setBlockAndUpdate(pos, state);
                    // Only the single block above each piece is cleared, so blocks two or more
                    // above stay in place.
                    level.setBlockAndUpdate(pos.above(), Blocks.AIR.defaultBlockState());
                }
            }
        }

        level.playSound(null, origin, SoundEvents.END_PORTAL_SPAWN, SoundSource.BLOCKS, 1.0F, 1.0F);
        level.sendParticles(ParticleTypes.PORTAL, origin.getX() + 0.5D, origin.getY() + 0.75D, origin.getZ() + 0.5D, 64, 2.0D, 0.4D, 2.0D, 0.08D);
        awardAdvancementNear(level, oneBlockPos, ResourceLocation.fromNamespaceAndPath("oneblockreborn", "technical/end_portal"), "opened");
    }

    /**
     * Shared award helper: an id missing from the loaded advancements is silently skipped, and
     * otherwise every player in the same box as the level-up message gets the given criterion.
     */
    private static void awardAdvancementNear(ServerLevel level, BlockPos oneBlockPos, ResourceLocation id, String criterion) {
        AdvancementHolder advancement = level.getServer().getAdvancements().get(id);
        if (advancement == null) {
            return;
        }

        for (var player : level.getEntitiesOfClass(
                ServerPlayer.class,
                new AABB(oneBlockPos).inflate(OBConfig.levelUpMessageRadius)
        )) {
            player.getAdvancements().award(advancement, criterion);
        }
    }

    /**
     * Returns a factory rather than an offer so that each trader builds new offers; for example,
     * trade(OAK_LOG, 4, RAW_IRON, 1, 2) buys 1 raw iron for 4 oak logs, usable twice, with 0
     * villager XP and a 0.05 price multiplier.
     */
    private static TradeFactory trade(Item cost, int costCount, Item result, int resultCount, int maxUses) {
        return () -> new MerchantOffer(
                new ItemCost(cost, costCount),
                new ItemStack(result, resultCount),
                maxUses,
                0,
                0.05F
        );
    }

    /**
     * Two-cost variant; the second cost is wrapped in Optional as the offer's secondary payment.
     */
    private static TradeFactory trade(
            Item costA,
            int costACount,
            Item costB,
            int costBCount,
            Item result,
            int resultCount,
            int maxUses
    ) {
        return () -> new MerchantOffer(
                new ItemCost(costA, costACount),
                Optional.of(new ItemCost(costB, costBCount)),
                new ItemStack(result, resultCount),
                maxUses,
                0,
                0.05F
        );
    }

    /**
     * Deferred offer construction, used both by the STAGES table and by the visiting trader's
     * fallback offers.
     */
    private interface TradeFactory {
        MerchantOffer create();
    }

    /**
     * worldBorderSize is the full border width passed to setSize, and trades may be empty, in
     * which case no stage trader is spawned.
     */
    private record StageDefinition(int startsAt, int worldBorderSize, List<TradeFactory> trades) {
    }
}
