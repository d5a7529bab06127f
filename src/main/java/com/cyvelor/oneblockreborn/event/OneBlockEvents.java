/*
 * Hooks server game events into the one-block mechanic: it registers data reload listeners, keeps
 * tracked one-blocks generating on each level tick, and stops pistons next to a tracked block from
 * reacting to neighbor updates. It passes pickups, crafts, finished item uses, placements, kills,
 * entity interactions and player ticks to OneBlockAdvancementHandler. Config flags in OBConfig
 * gate the other features: extra mob drops and loot-table pools, a void rescue that spends a
 * totem, and swapping tagged phase-spawned mobs for other types. All state lives in
 * OneBlockSavedData and the config; the handlers themselves keep none.
 */
package com.cyvelor.oneblockreborn.event;

import com.cyvelor.oneblockreborn.config.OBConfig;
import com.cyvelor.oneblockreborn.oneblock.CustomPhaseReloadListener;
import com.cyvelor.oneblockreborn.oneblock.OneBlockAdvancementHandler;
import com.cyvelor.oneblockreborn.oneblock.TraderPools;
import com.cyvelor.oneblockreborn.world.OneBlockSavedData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.piston.PistonBaseBlock;
import net.minecraft.world.level.block.piston.PistonHeadBlock;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.LootTableLoadEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityStruckByLightningEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public final class OneBlockEvents {
    /**
     * Vanilla loot tables that onLootTableLoad extends; an incoming table name is compared to
     * these for exact equality.
     */
    private static final ResourceLocation LOOT_CAT_MORNING_GIFT = ResourceLocation.fromNamespaceAndPath("minecraft", "gameplay/cat_morning_gift");
    private static final ResourceLocation LOOT_PIGLIN_BARTERING = ResourceLocation.fromNamespaceAndPath("minecraft", "gameplay/piglin_bartering");
    private static final ResourceLocation LOOT_SNIFFER_DIGGING = ResourceLocation.fromNamespaceAndPath("minecraft", "gameplay/sniffer_digging");
    private static final ResourceLocation LOOT_FISHING_TREASURE = ResourceLocation.fromNamespaceAndPath("minecraft", "gameplay/fishing/treasure");
    /**
     * The generator is identified by its fully qualified class name, so this check needs no
     * reference to that class at compile time.
     */
    private static final String VOID1BLOCK_GENERATOR_CLASS = "com.cyvelor.void1block.world.OneBlockChunkGenerator";

    private OneBlockEvents() {
    }

    @SubscribeEvent
    public static void onAddReloadListeners(AddReloadListenerEvent event) {
        event.addListener(new CustomPhaseReloadListener());
        event.addListener(new TraderPools.ReloadListener());
    }

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        // The origin is registered before generateBlocks runs, so a block added here is handled in
        // the same tick.
        if (event.getLevel() instanceof ServerLevel level) {
            ensureVoid1BlockOrigin(level);
            OneBlockSavedData.get(level).generateBlocks(level);
        }
    }

    @SubscribeEvent
    public static void onNeighborNotify(BlockEvent.NeighborNotifyEvent event) {
        if (event.getLevel() instanceof ServerLevel level) {
            OneBlockSavedData data = OneBlockSavedData.get(level);
            // Each notified side may hold a piston; the first piston whose front touches a tracked
            // one-block cancels the whole notification.
            for (Direction side : event.getNotifiedSides()) {
                BlockPos pistonPos = event.getPos().relative(side);
                if (level.getBlockState(pistonPos).getBlock() instanceof PistonBaseBlock) {
                    BlockPos front = pistonPos.relative(level.getBlockState(pistonPos).getValue(PistonBaseBlock.FACING));
                    // A retracted piston facing east at x=5 with a tracked block at x=6 matches
                    // the first test; extended, its head sits at x=6 and the tracked block at x=7
                    // matches the second.
                    if (data.getOneBlock(front) != null
                            || (level.getBlockState(front).getBlock() instanceof PistonHeadBlock
                            && data.getOneBlock(front.relative(level.getBlockState(pistonPos).getValue(PistonBaseBlock.FACING))) != null)) {
                        event.setCanceled(true);
                        return;
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        // Players are never candidates for mob replacement, so they skip the tag and chance
        // checks.
        if (event.getEntity() instanceof ServerPlayer) {
            return;
        }
        maybeReplaceOneBlockMob(event);
    }

    @SubscribeEvent
    public static void onItemPickup(ItemEntityPickupEvent.Post event) {
        if (event.getPlayer() instanceof ServerPlayer player) {
            // Pickups, crafts and finished item uses all feed the same onItemSeen hook, so an item
            // counts as seen through any of the three.
            OneBlockAdvancementHandler.onItemSeen(player, event.getOriginalStack());
        }
    }

    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            OneBlockAdvancementHandler.onItemSeen(player, event.getCrafting());
        }
    }

    @SubscribeEvent
    public static void onItemUseFinished(LivingEntityUseItemEvent.Finish event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            OneBlockAdvancementHandler.onItemSeen(player, event.getItem());
        }
    }

    @SubscribeEvent
    public static void onBlockPlaced(BlockEvent.EntityPlaceEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            OneBlockAdvancementHandler.onBlockPlaced(player, event.getPlacedBlock().getBlock());
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Only kills whose damage source's causing entity is a server player are credited.
        if (event.getSource().getEntity() instanceof ServerPlayer player) {
            OneBlockAdvancementHandler.onEntityKilled(player, event.getEntity());
        }
    }

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        if (!(event.getEntity().level() instanceof ServerLevel level)) {
            return;
        }

        EntityType<?> type = event.getEntity().getType();
        // Runs before the crimson toggle check, so the dragon drop works even when the loot tweaks
        // are off; an id that names no registered item adds nothing.
        if (OBConfig.nativeDragonDrop && type == EntityType.ENDER_DRAGON) {
            BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(OBConfig.dragonDropItem))
                    .ifPresent(item -> event.getDrops().add(new ItemEntity(level, event.getEntity().getX(),
                            event.getEntity().getY(), event.getEntity().getZ(), new ItemStack(item))));
        }

        if (!OBConfig.nativeCrimsonLootTweaks) {
            return;
        }

        // Looting level of the attacker when it is a living entity, otherwise 0; it widens every
        // count and chance below.
        int looting = event.getSource().getEntity() instanceof LivingEntity attacker
                ? EnchantmentHelper.getEnchantmentLevel(level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.LOOTING), attacker)
                : 0;

        if (type == EntityType.BLAZE) {
            // Blaze glowstone is 1 + nextInt(3 + looting): 1 to 3 at looting 0, 1 to 6 at looting
            // III.
            addExtraDrop(event, level, new ItemStack(Items.GLOWSTONE_DUST, 1 + level.random.nextInt(3 + looting)));
        } else if (type == EntityType.WITCH) {
            // Each call draws 0 to 2 + looting; a roll of 0 adds no drop.
            addRandomExtraDrop(event, level, Items.GLOWSTONE_DUST, 0, 2 + looting);
            addRandomExtraDrop(event, level, level.random.nextBoolean() ? Items.RED_MUSHROOM : Items.BROWN_MUSHROOM, 0, 2 + looting);
            // Redstone is always dropped: 4 to 8 at looting 0, up to 11 at looting III.
            addExtraDrop(event, level, new ItemStack(Items.REDSTONE, 4 + level.random.nextInt(5 + looting)));
        } else if (type == EntityType.SHULKER && level.random.nextFloat() < 0.12F + (looting * 0.0625F)) {
            addExtraDrop(event, level, new ItemStack(Items.CHORUS_FLOWER));
        } else if (type == EntityType.ELDER_GUARDIAN) {
            // Three equal outcomes: heart of the sea, tide trim template, or nothing when roll is
            // 2.
            int roll = level.random.nextInt(3);
            if (roll == 0) {
                addExtraDrop(event, level, new ItemStack(Items.HEART_OF_THE_SEA));
            } else if (roll == 1) {
                addExtraDrop(event, level, new ItemStack(Items.TIDE_ARMOR_TRIM_SMITHING_TEMPLATE));
            }
        } else if (type == EntityType.PIGLIN) {
            addRandomExtraDrop(event, level, Items.NETHERRACK, 0, 1 + looting);
            addRandomExtraDrop(event, level, level.random.nextBoolean() ? Items.GOLD_INGOT : Items.QUARTZ, 0, 1 + looting);
            addRandomExtraDrop(event, level, level.random.nextBoolean() ? Items.CRIMSON_FUNGUS : Items.WARPED_FUNGUS, 0, 2 + looting);
            // The netherite upgrade template has a flat 2.5% chance that looting does not change.
            if (level.random.nextFloat() < 0.025F) {
                addExtraDrop(event, level, new ItemStack(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE));
            }
        }
    }

    @SubscribeEvent
    public static void onLootTableLoad(LootTableLoadEvent event) {
        if (!OBConfig.nativeCrimsonLootTweaks) {
            return;
        }

        ResourceLocation name = event.getName();
        if (LOOT_CAT_MORNING_GIFT.equals(name)) {
            // The pool fires on 20% of gifts, then weights 5/5/2 pick the item, so cocoa comes out
            // on about 8.3% of gifts and phantom membrane on about 3.3%.
            addLootPool(event, "oneblockreborn_crimson_cat_gift", LootPool.lootPool()
                    .name("oneblockreborn_crimson_cat_gift")
                    .setRolls(ConstantValue.exactly(1.0F))
                    .when(LootItemRandomChanceCondition.randomChance(0.20F))
                    .add(LootItem.lootTableItem(Items.COCOA_BEANS).setWeight(5))
                    .add(LootItem.lootTableItem(Items.SWEET_BERRIES).setWeight(5))
                    .add(LootItem.lootTableItem(Items.PHANTOM_MEMBRANE).setWeight(2)));
        } else if (LOOT_SNIFFER_DIGGING.equals(name)) {
            // No chance condition and equal default weights, so every dig yields one extra plant,
            // each of the seven with a 1 in 7 share.
            addLootPool(event, "oneblockreborn_crimson_sniffer_plants", LootPool.lootPool()
                    .name("oneblockreborn_crimson_sniffer_plants")
                    .setRolls(ConstantValue.exactly(1.0F))
                    .add(LootItem.lootTableItem(Items.BAMBOO))
                    .add(LootItem.lootTableItem(Items.SUGAR_CANE))
                    .add(LootItem.lootTableItem(Items.COCOA_BEANS))
                    .add(LootItem.lootTableItem(Items.SMALL_DRIPLEAF))
                    .add(LootItem.lootTableItem(Items.BIG_DRIPLEAF))
                    .add(LootItem.lootTableItem(Items.TORCHFLOWER_SEEDS))
                    .add(LootItem.lootTableItem(Items.PITCHER_POD)));
        } else if (LOOT_FISHING_TREASURE.equals(name)) {
            // 8% of treasure rolls add one more item, split evenly between turtle egg and sniffer
            // egg.
            addLootPool(event, "oneblockreborn_crimson_fishing_treasure", LootPool.lootPool()
                    .name("oneblockreborn_crimson_fishing_treasure")
                    .setRolls(ConstantValue.exactly(1.0F))
                    .when(LootItemRandomChanceCondition.randomChance(0.08F))
                    .add(LootItem.lootTableItem(Items.TURTLE_EGG).setWeight(1))
                    .add(LootItem.lootTableItem(Items.SNIFFER_EGG).setWeight(1)));
        } else if (LOOT_PIGLIN_BARTERING.equals(name)) {
            // 3.5% of barters add a bonus; weights 4/2/8 of 14 give ancient debris 1%, the
            // template 0.5% and a stack of 10 to 36 iron nuggets 2% of all barters.
            addLootPool(event, "oneblockreborn_crimson_barter_bonus", LootPool.lootPool()
                    .name("oneblockreborn_crimson_barter_bonus")
                    .setRolls(ConstantValue.exactly(1.0F))
                    .when(LootItemRandomChanceCondition.randomChance(0.035F))
                    .add(LootItem.lootTableItem(Items.ANCIENT_DEBRIS).setWeight(4))
                    .add(LootItem.lootTableItem(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE).setWeight(2))
                    .add(LootItem.lootTableItem(Items.IRON_NUGGET).setWeight(8).apply(SetItemCountFunction.setCount(UniformGenerator.between(10.0F, 36.0F)))));
        }
    }

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            OneBlockAdvancementHandler.onEntityInteracted(player, event.getTarget(), event.getItemStack());
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            OneBlockAdvancementHandler.onPlayerTick(player);
            // Called every player tick, so the rescue fires on the first tick the player is at or
            // below the threshold while holding a totem.
            maybeRescueWithTotem(player);
        }
    }

    @SubscribeEvent
    public static void onLightningStrike(EntityStruckByLightningEvent event) {
        if (OBConfig.nativeSpecialEventAchievements && event.getEntity() instanceof ServerPlayer player) {
            OneBlockAdvancementHandler.awardSpecial(player, "technical/lightning_strike", "struck");
        }
    }

    private static void maybeRescueWithTotem(ServerPlayer player) {
        // Needs the feature on, the player at or below voidTotemRescueY, and a server level;
        // otherwise nothing happens.
        if (!OBConfig.nativeVoidTotemRescue || player.getY() > OBConfig.voidTotemRescueY || !(player.level() instanceof ServerLevel level)) {
            return;
        }
        // Without a totem in either hand the player keeps falling and nothing else is done.
        if (!consumeTotem(player)) {
            return;
        }

        BlockPos spawn = level.getSharedSpawnPos();
        // The offsets place the player at the center of the spawn block, one block above its base.
        player.teleportTo(spawn.getX() + 0.5D, spawn.getY() + 1.0D, spawn.getZ() + 0.5D);
        // At 20 ticks per second this is 8 seconds of Regeneration II and 10 seconds of Slow
        // Falling I.
        player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 160, 1));
        player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 200, 0));
        // A null player argument sends the sound to every nearby listener, the rescued player
        // included.
        level.playSound(null, spawn, SoundEvents.TOTEM_USE, SoundSource.PLAYERS, 1.0F, 1.0F);
        OneBlockAdvancementHandler.awardSpecial(player, "technical/totem_void", "rescued");
    }

    private static void ensureVoid1BlockOrigin(ServerLevel level) {
        // Applies only with the void1block mod loaded, in the overworld, and when the chunk
        // generator's class matches by name.
        if (!ModList.get().isLoaded("void1block")
                || level.dimension() != Level.OVERWORLD
                || !VOID1BLOCK_GENERATOR_CLASS.equals(level.getChunkSource().getGenerator().getClass().getName())) {
            return;
        }

        // The origin is the block directly below the shared spawn point.
        BlockPos origin = level.getSharedSpawnPos().below();
        OneBlockSavedData data = OneBlockSavedData.get(level);
        // This runs on every tick, so the tracked check keeps the block from being added twice,
        // and air at the origin is never registered.
        if (data.getOneBlock(origin) == null && !level.isEmptyBlock(origin)) {
            data.add(origin, level);
        }
    }

    private static boolean consumeTotem(ServerPlayer player) {
        // The main hand is checked first, so when both hands hold a totem only the main-hand one
        // is spent.
        if (player.getMainHandItem().is(Items.TOTEM_OF_UNDYING)) {
            player.getMainHandItem().shrink(1);
            return true;
        }
        if (player.getOffhandItem().is(Items.TOTEM_OF_UNDYING)) {
            player.getOffhandItem().shrink(1);
            return true;
        }
        return false;
    }

    private static void addExtraDrop(LivingDropsEvent event, ServerLevel level, ItemStack stack) {
        // Empty stacks are skipped so no empty item entity joins the drops.
        if (!stack.isEmpty()) {
            event.getDrops().add(new ItemEntity(level, event.getEntity().getX(), event.getEntity().getY(), event.getEntity().getZ(), stack));
        }
    }

    private static void addRandomExtraDrop(LivingDropsEvent event, ServerLevel level, Item item, int min, int maxInclusive) {
        // The bound is max - min + 1, so min 0 and max 2 gives 0, 1 or 2; Math.max keeps the bound
        // at least 1, since nextInt rejects bounds of 0 or less.
        int count = min + level.random.nextInt(Math.max(1, maxInclusive - min + 1));
        if (count > 0) {
            addExtraDrop(event, level, new ItemStack(item, count));
        }
    }

    private static void addLootPool(LootTableLoadEvent event, String name, LootPool.Builder pool) {
        // A pool with the same name already on the table is left alone, so the bonus pool is never
        // added twice.
        if (event.getTable().getPool(name) == null) {
            event.getTable().addPool(pool.build());
        }
    }

    private static void maybeReplaceOneBlockMob(EntityJoinLevelEvent event) {
        // Only mobs tagged as phase spawns and not yet replaced are candidates;
        // mobReplacementChance is a one-in-N bound and must be at least 1, with 1 replacing every
        // candidate.
        if (!OBConfig.nativeMobReplacement
                || !(event.getLevel() instanceof ServerLevel level)
                || !event.getEntity().getTags().contains("oneblockreborn.phase_spawn")
                || event.getEntity().getTags().contains("oneblockreborn.replaced")
                || level.random.nextInt(OBConfig.mobReplacementChance) != 0) {
            return;
        }

        EntityType<?> replacement = null;
        // Skeletons become wither skeletons only in the Nether, zombified piglins become blazes in
        // any dimension, and endermen become shulkers on half of the passing rolls.
        if (event.getEntity() instanceof Skeleton && level.dimension() == Level.NETHER) {
            replacement = EntityType.WITHER_SKELETON;
        } else if (event.getEntity() instanceof ZombifiedPiglin) {
            replacement = EntityType.BLAZE;
        } else if (event.getEntity().getType() == EntityType.ENDERMAN && level.random.nextBoolean()) {
            replacement = EntityType.SHULKER;
        }

        // Mobs with no rule, or whose rule gives their own type, join unchanged.
        if (replacement == null || replacement == event.getEntity().getType()) {
            return;
        }

        // create can return null, in which case the original mob joins as usual.
        var created = replacement.create(level);
        if (created == null) {
            return;
        }

        created.moveTo(event.getEntity().getX(), event.getEntity().getY(), event.getEntity().getZ(), event.getEntity().getYRot(), event.getEntity().getXRot());
        // The replaced tag makes the join event that addFreshEntity fires for this new mob return
        // early, so it is not replaced again.
        created.addTag("oneblockreborn.phase_spawn");
        created.addTag("oneblockreborn.replaced");
        // The original join is canceled so only the replacement remains in the level.
        event.setCanceled(true);
        level.addFreshEntity(created);
    }
}
