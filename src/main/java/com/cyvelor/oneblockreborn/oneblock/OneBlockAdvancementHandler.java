/*
 * Static hooks that turn item sightings, crop placement, kills, entity interactions and player
 * height into grants of criteria on advancements under the oneblockreborn namespace. Each hook
 * first checks the nativeAchievementTriggers config flag. Inputs are matched through two lookup
 * maps, explicit item and block checks, and a registry id. Every grant passes through award, which
 * looks the advancement up on the server and does nothing when it is not loaded. The default
 * criterion is "triggered". awardSpecial is public and checks only nativeSpecialEventAchievements.
 */
package com.cyvelor.oneblockreborn.oneblock;

import com.cyvelor.oneblockreborn.config.OBConfig;

import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Awards native advancements in the mod's namespace from item, block, entity and tick hooks.
 */
public final class OneBlockAdvancementHandler {
    /**
     * Each key may appear only once, because Map.ofEntries throws on duplicate keys, but several
     * items may share a path, as both buttons do.
     */
    private static final Map<Item, String> ITEM_ADVANCEMENTS = Map.ofEntries(
            Map.entry(Items.COBBLESTONE, "path/cobble_foundation"),
            Map.entry(Items.OAK_SAPLING, "path/first_sapling"),
            Map.entry(Items.FURNACE, "path/first_furnace"),
            Map.entry(Items.COAL, "path/coal_cache"),
            Map.entry(Items.IRON_INGOT, "path/iron_ready"),
            Map.entry(Items.GOLD_INGOT, "path/gold_glint"),
            Map.entry(Items.REDSTONE, "path/redstone_signal"),
            Map.entry(Items.DIAMOND, "path/diamond_core"),
            Map.entry(Items.MAGMA_BLOCK, "path/magma_step"),
            Map.entry(Items.OBSIDIAN, "path/obsidian_gate"),
            Map.entry(Items.NETHERRACK, "path/nether_piece"),
            Map.entry(Items.END_STONE, "path/end_piece"),
            Map.entry(Items.APPLE, "path/apple_drop"),
            Map.entry(Items.CAKE, "path/island_cake"),
            Map.entry(Items.COMPARATOR, "path/comparator_logic"),
            Map.entry(Items.STONE_BUTTON, "path/tiny_button"),
            Map.entry(Items.OAK_BUTTON, "path/tiny_button"),
            Map.entry(Items.MILK_BUCKET, "path/fresh_milk")
    );

    /**
     * Kills of these exact entity types map straight to a path; villagers are handled separately
     * in onEntityKilled.
     */
    private static final Map<EntityType<?>, String> KILL_ADVANCEMENTS = Map.ofEntries(
            Map.entry(EntityType.CREEPER, "path/creeper_answer"),
            Map.entry(EntityType.SKELETON, "path/bone_line"),
            Map.entry(EntityType.STRAY, "path/frost_bones"),
            Map.entry(EntityType.HUSK, "path/dry_steps"),
            Map.entry(EntityType.DROWNED, "path/deep_visitor"),
            Map.entry(EntityType.WITCH, "path/bottle_break"),
            Map.entry(EntityType.PHANTOM, "path/no_sleep_tax"),
            Map.entry(EntityType.ZOMBIFIED_PIGLIN, "path/golden_grudge"),
            Map.entry(EntityType.GHAST, "path/sky_tear"),
            Map.entry(EntityType.ENDERMAN, "path/enderman_eye"),
            Map.entry(EntityType.IRON_GOLEM, "path/iron_guardian")
    );

    private OneBlockAdvancementHandler() {
    }

    /**
     * An item can earn two grants: one from the map and one from awardFood. Apple, for example,
     * maps to apple_drop but matches no food group.
     */
    public static void onItemSeen(ServerPlayer player, ItemStack stack) {
        if (!enabled() || stack.isEmpty()) {
            return;
        }
        String path = ITEM_ADVANCEMENTS.get(stack.getItem());
        if (path != null) {
            award(player, path);
        }
        if (stack.has(DataComponents.FOOD)) {
            awardFood(player, stack);
        }
    }

    /**
     * The three crops grant separate criteria on the same farm_trio advancement.
     */
    public static void onBlockPlaced(ServerPlayer player, Block block) {
        if (!enabled()) {
            return;
        }
        if (block == Blocks.POTATOES) {
            award(player, "path/farm_trio", "potato");
        } else if (block == Blocks.CARROTS) {
            award(player, "path/farm_trio", "carrot");
        } else if (block == Blocks.BEETROOTS) {
            award(player, "path/farm_trio", "beetroot");
        } else if (block == Blocks.NETHER_WART) {
            award(player, "path/nether_garden");
        }
    }

    public static void onEntityKilled(ServerPlayer player, Entity killed) {
        if (!enabled()) {
            return;
        }
        String path = KILL_ADVANCEMENTS.get(killed.getType());
        if (path != null) {
            award(player, path);
        }
        // Matches the villager type by its registry id, minecraft:villager, instead of through the
        // kill map.
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(killed.getType());
        if ("minecraft".equals(id.getNamespace()) && "villager".equals(id.getPath())) {
            award(player, "path/bad_barter");
        }
    }

    /**
     * The else-if chain grants at most one branch per interaction. The Villager branch ignores the
     * held item. The creeper branch goes through awardSpecial, so it needs both config flags.
     */
    public static void onEntityInteracted(ServerPlayer player, Entity target, ItemStack held) {
        if (!enabled()) {
            return;
        }
        if (target instanceof Cow && held.is(Items.BUCKET)) {
            award(player, "path/fresh_milk");
        } else if (target instanceof Sheep && held.is(Items.SHEARS)) {
            award(player, "mobs/sheep", "used");
        } else if (target instanceof Wolf && held.is(Items.BONE)) {
            award(player, "mobs/wolf", "used");
        } else if (target instanceof Cat && held.is(Items.COD)) {
            award(player, "mobs/cat", "used");
        } else if (target instanceof Villager) {
            award(player, "path/market_words");
        } else if (target instanceof Creeper && held.is(Items.NAME_TAG)) {
            awardSpecial(player, "technical/name_creeper", "named");
        }
    }

    /**
     * Checks only on ticks that are multiples of 40. With a build range of -64 to 320, void_touch
     * needs y of -64 or less and sky_ceiling needs y of 319 or more.
     */
    public static void onPlayerTick(ServerPlayer player) {
        if (!enabled() || player.tickCount % 40 != 0) {
            return;
        }
        if (player.getY() <= player.level().getMinBuildHeight()) {
            award(player, "path/void_touch");
        }
        if (player.getY() >= player.level().getMaxBuildHeight() - 1) {
            award(player, "path/sky_ceiling");
        }
    }

    /**
     * Does not check enabled(), so direct callers are gated only by the special-event flag.
     */
    public static void awardSpecial(ServerPlayer player, String path, String criterion) {
        if (OBConfig.nativeSpecialEventAchievements) {
            award(player, path, criterion);
        }
    }

    /**
     * Matches exact items, so any food outside these three groups earns nothing here.
     */
    private static void awardFood(ServerPlayer player, ItemStack stack) {
        Item item = stack.getItem();
        if (item == Items.CARROT || item == Items.POTATO || item == Items.BAKED_POTATO || item == Items.BEETROOT) {
            award(player, "path/root_meal");
        } else if (item == Items.COOKED_BEEF || item == Items.COOKED_CHICKEN || item == Items.COOKED_MUTTON
                || item == Items.COOKED_PORKCHOP || item == Items.COOKED_RABBIT) {
            award(player, "path/hearty_plate");
        } else if (item == Items.COD || item == Items.SALMON || item == Items.COOKED_COD || item == Items.COOKED_SALMON) {
            award(player, "path/sea_snack");
        }
    }

    private static boolean enabled() {
        return OBConfig.nativeAchievementTriggers;
    }

    private static void award(ServerPlayer player, String path) {
        award(player, path, "triggered");
    }

    /**
     * A null holder means no advancement with that id is loaded, and the grant is skipped.
     */
    private static void award(ServerPlayer player, String path, String criterion) {
        AdvancementHolder advancement = player.server.getAdvancements()
                .get(ResourceLocation.fromNamespaceAndPath("oneblockreborn", path));
        if (advancement != null) {
            player.getAdvancements().award(advancement, criterion);
        }
    }
}
