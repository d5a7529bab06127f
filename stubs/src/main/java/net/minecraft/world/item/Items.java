// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Every vanilla item the mod names. An item with a block of its id (or the crop it plants) places
 * that block; every other block gets a block item of its own id at the end.
 */
public final class Items {
    public static final Item AIR = item("air", null, false);
    public static final Item ANCIENT_DEBRIS = item("ancient_debris", null, false);
    public static final Item APPLE = item("apple", null, true);
    public static final Item AZALEA = item("azalea", null, false);
    public static final Item BAKED_POTATO = item("baked_potato", null, true);
    public static final Item BAMBOO = item("bamboo", null, false);
    public static final Item BEETROOT = item("beetroot", null, true);
    public static final Item BEETROOT_SEEDS = item("beetroot_seeds", "beetroots", false);
    public static final Item BIG_DRIPLEAF = item("big_dripleaf", null, false);
    public static final Item BONE = item("bone", null, false);
    public static final Item BONE_MEAL = item("bone_meal", null, false);
    public static final Item BROWN_MUSHROOM = item("brown_mushroom", null, false);
    public static final Item BUCKET = item("bucket", null, false);
    public static final Item CAKE = item("cake", null, false);
    public static final Item CARROT = item("carrot", "carrots", true);
    public static final Item CHORUS_FLOWER = item("chorus_flower", null, false);
    public static final Item CLAY_BALL = item("clay_ball", null, false);
    public static final Item COAL = item("coal", null, false);
    public static final Item COBBLESTONE = item("cobblestone", null, false);
    public static final Item COCOA_BEANS = item("cocoa_beans", null, false);
    public static final Item COD = item("cod", null, true);
    public static final Item COMPARATOR = item("comparator", null, false);
    public static final Item COOKED_BEEF = item("cooked_beef", null, true);
    public static final Item COOKED_CHICKEN = item("cooked_chicken", null, true);
    public static final Item COOKED_COD = item("cooked_cod", null, true);
    public static final Item COOKED_MUTTON = item("cooked_mutton", null, true);
    public static final Item COOKED_PORKCHOP = item("cooked_porkchop", null, true);
    public static final Item COOKED_RABBIT = item("cooked_rabbit", null, true);
    public static final Item COOKED_SALMON = item("cooked_salmon", null, true);
    public static final Item CRIMSON_FUNGUS = item("crimson_fungus", null, false);
    public static final Item DIAMOND = item("diamond", null, false);
    public static final Item DIRT = item("dirt", null, false);
    public static final Item EGG = item("egg", null, false);
    public static final Item EMERALD = item("emerald", null, false);
    public static final Item END_STONE = item("end_stone", null, false);
    public static final Item FIREWORK_ROCKET = item("firework_rocket", null, false);
    public static final Item FURNACE = item("furnace", null, false);
    public static final Item GLOBE_BANNER_PATTERN = item("globe_banner_pattern", null, false);
    public static final Item GLOWSTONE_DUST = item("glowstone_dust", null, false);
    public static final Item GOLD_INGOT = item("gold_ingot", null, false);
    public static final Item GUNPOWDER = item("gunpowder", null, false);
    public static final Item HEART_OF_THE_SEA = item("heart_of_the_sea", null, false);
    public static final Item IRON_INGOT = item("iron_ingot", null, false);
    public static final Item IRON_NUGGET = item("iron_nugget", null, false);
    public static final Item IRON_PICKAXE = item("iron_pickaxe", null, false);
    public static final Item LAVA_BUCKET = item("lava_bucket", null, false);
    public static final Item MAGMA_BLOCK = item("magma_block", null, false);
    public static final Item MILK_BUCKET = item("milk_bucket", null, false);
    public static final Item MYCELIUM = item("mycelium", null, false);
    public static final Item NAME_TAG = item("name_tag", null, false);
    public static final Item NAUTILUS_SHELL = item("nautilus_shell", null, false);
    public static final Item NETHERITE_UPGRADE_SMITHING_TEMPLATE = item("netherite_upgrade_smithing_template", null, false);
    public static final Item NETHERRACK = item("netherrack", null, false);
    public static final Item OAK_BUTTON = item("oak_button", null, false);
    public static final Item OAK_LOG = item("oak_log", null, false);
    public static final Item OAK_SAPLING = item("oak_sapling", null, false);
    public static final Item OBSIDIAN = item("obsidian", null, false);
    public static final Item PHANTOM_MEMBRANE = item("phantom_membrane", null, false);
    public static final Item PITCHER_POD = item("pitcher_pod", null, false);
    public static final Item POTATO = item("potato", "potatoes", true);
    public static final Item QUARTZ = item("quartz", null, false);
    public static final Item RAW_IRON = item("raw_iron", null, false);
    public static final Item REDSTONE = item("redstone", null, false);
    public static final Item RED_MUSHROOM = item("red_mushroom", null, false);
    /**
     * Not food here, though it is edible in Minecraft.
     */
    public static final Item ROTTEN_FLESH = item("rotten_flesh", null, false);
    public static final Item SALMON = item("salmon", null, true);
    public static final Item SCULK_SENSOR = item("sculk_sensor", null, false);
    public static final Item SHEARS = item("shears", null, false);
    public static final Item SMALL_DRIPLEAF = item("small_dripleaf", null, false);
    public static final Item SNIFFER_EGG = item("sniffer_egg", null, false);
    public static final Item STONE_BUTTON = item("stone_button", null, false);
    public static final Item SUGAR_CANE = item("sugar_cane", null, false);
    public static final Item SWEET_BERRIES = item("sweet_berries", null, true);
    public static final Item TADPOLE_BUCKET = item("tadpole_bucket", null, false);
    public static final Item TERRACOTTA = item("terracotta", null, false);
    public static final Item TIDE_ARMOR_TRIM_SMITHING_TEMPLATE = item("tide_armor_trim_smithing_template", null, false);
    public static final Item TORCHFLOWER_SEEDS = item("torchflower_seeds", null, false);
    public static final Item TOTEM_OF_UNDYING = item("totem_of_undying", null, false);
    public static final Item TRIDENT = item("trident", null, false);
    public static final Item TURTLE_EGG = item("turtle_egg", null, false);
    public static final Item TURTLE_SCUTE = item("turtle_scute", null, false);
    public static final Item WARPED_FUNGUS = item("warped_fungus", null, false);
    public static final Item WATER_BUCKET = item("water_bucket", null, false);
    public static final Item WHEAT = item("wheat", null, false);

    static {
        // Registers a BlockItem for every block still lacking one, so ids such as end_portal,
        // piston_head and potatoes get items here, which Minecraft does not give them.
        for (ResourceLocation id : BuiltInRegistries.BLOCK.keySet()) {
            if (!BuiltInRegistries.ITEM.containsKey(id)) {
                BuiltInRegistries.ITEM.register(id, new BlockItem(BuiltInRegistries.BLOCK.get(id), new Item.Properties()));
            }
        }
    }

    private Items() {
    }

    private static Item item(String id, String plants, boolean food) {
        Item.Properties properties = new Item.Properties();
        if (food) {
            // Every food item gets the same FoodProperties(4), whereas Minecraft gives each its
            // own values, such as more for cooked beef than for an apple.
            properties.food(new FoodProperties(4));
        }
        // Only the plants argument redirects to another block, so redstone, cocoa beans, sweet
        // berries, pitcher pod and torchflower seeds become plain items here, though in Minecraft
        // each places a block.
        Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.withDefaultNamespace(plants != null ? plants : id));
        Item item = block != null && block != Blocks.AIR ? new BlockItem(block, properties) : new Item(properties);
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(id), item);
    }
}
