// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.world.level.block;

import java.util.function.Function;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.piston.PistonBaseBlock;
import net.minecraft.world.level.block.piston.PistonHeadBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Every vanilla block the mod names, including the ids in its built-in phases.
 */
public final class Blocks {
    public static final Block AIR = register("air", Block::new, 0);
    public static final Block STONE = register("stone", Block::new, 1.5F);
    public static final Block GRASS_BLOCK = register("grass_block", Block::new, 0.6F);
    public static final Block CHEST = register("chest", ChestBlock::new, 2.5F);
    public static final Block END_PORTAL_FRAME = register("end_portal_frame", EndPortalFrameBlock::new, -1);
    public static final Block END_PORTAL = register("end_portal", Block::new, -1);
    public static final Block POTATOES = register("potatoes", Block::new, 0);
    public static final Block CARROTS = register("carrots", Block::new, 0);
    public static final Block BEETROOTS = register("beetroots", Block::new, 0);
    public static final Block NETHER_WART = register("nether_wart", Block::new, 0);
    public static final Block PISTON = register("piston", PistonBaseBlock::new, 1.5F);
    public static final Block STICKY_PISTON = register("sticky_piston", PistonBaseBlock::new, 1.5F);
    public static final Block PISTON_HEAD = register("piston_head", PistonHeadBlock::new, 1.5F);

    static {
        for (String id : ("oak_log oak_leaves spruce_leaves dripstone_block coal_ore iron_ore clay andesite diorite granite sulfur cinnabar"
                + " copper_ore lapis_ore gold_ore redstone_ore deepslate_coal_ore deepslate_iron_ore deepslate_copper_ore deepslate_lapis_ore"
                + " deepslate_gold_ore deepslate_redstone_ore deepslate deepslate_emerald_ore deepslate_diamond_ore ancient_debris glowstone"
                + " soul_sand nether_quartz_ore nether_gold_ore netherrack blackstone obsidian sculk amethyst_block cobblestone dirt furnace"
                + " magma_block end_stone cake comparator stone_button oak_button oak_sapling mycelium terracotta azalea sculk_sensor bamboo"
                + " big_dripleaf small_dripleaf chorus_flower crimson_fungus warped_fungus red_mushroom brown_mushroom sugar_cane turtle_egg"
                + " sniffer_egg dragon_egg bedrock").split(" ")) {
            // Every block in this list gets destroy time 1.5, unlike Minecraft, where for example
            // bedrock is unbreakable (-1) and obsidian takes 50.
            register(id, Block::new, 1.5F);
        }
    }

    private Blocks() {
    }

    private static Block register(String id, Function<BlockBehaviour.Properties, Block> factory, float destroyTime) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(id), factory.apply(BlockBehaviour.Properties.of().strength(destroyTime, destroyTime)));
    }
}
