/*
 * Checks the mod's advancements by driving a TestServer, either by posting NeoForge events
 * straight onto the game bus or by running scripted commands. After each step, got reduces the dev
 * player's completed criteria to one sorted string, and the test compares that string. SPEC holds
 * the expected ids and their criteria, and one test walks it against the loaded advancements. The
 * other tests cover which items, crops, kills, interactions, lightning and height checks award
 * what, and show that one config switch turns the triggers off.
 */
package com.cyvelor.oneblockreborn;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.entity.EntityType.*;
import static net.neoforged.neoforge.common.NeoForge.EVENT_BUS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.event.entity.EntityStruckByLightningEvent;
import net.neoforged.neoforge.event.entity.living.*;
import net.neoforged.neoforge.event.entity.player.*;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AdvancementsTest {
    // Criteria, then ids; a bare id is in the folder of the one before.
    static final String SPEC = """
        started phases/root technical/trial_start
        reached phases/phase_30 phase_150 phase_300 phase_750 phase_1500 phase_2000 phase_2500 phase_3500 phase_5000
        unlocked tips/roots saplings stone_tools progression/ores farms redstone deepslate nether endgame
        met technical/visitor
        opened technical/end_portal
        struck technical/lightning_strike
        rescued technical/totem_void
        named technical/name_creeper
        spawned mobs/chicken pig cow llama goat horse donkey fox
        spawned,used mobs/sheep wolf cat
        potato,carrot,beetroot path/farm_trio
        triggered path/cobble_foundation first_sapling first_furnace coal_cache iron_ready gold_glint redstone_signal diamond_core magma_step obsidian_gate nether_piece end_piece apple_drop island_cake comparator_logic tiny_button fresh_milk creeper_answer bone_line frost_bones dry_steps deep_visitor bottle_break no_sleep_tax golden_grudge sky_tear enderman_eye iron_guardian bad_barter market_words nether_garden void_touch sky_ceiling root_meal hearty_plate sea_snack""";

    /**
     * JUnit gives each test its own fresh temporary directory, so no server shares a world with
     * another.
     */
    @TempDir
    Path dir;

    // Dev's progress by path, with the criteria unless just "triggered".
    static String got(TestServer s) {
        // Every loaded advancement maps to its path plus its completed criteria in TreeSet order,
        // with the criteria left off when the only one is triggered. Advancements with nothing
        // completed become empty strings and are filtered out, and the rest are sorted. For
        // example, after planting potato and carrot this yields path/farm_trio[carrot, potato].
        return String.join(" ", s.server.getAdvancements().getAllAdvancements().values().stream().map(a -> {
            var c = new TreeSet<>(s.dev().getAdvancements().getOrStartProgress(a).getCompletedCriteria());
            return c.isEmpty() ? "" : a.id().getPath() + (c.equals(Set.of("triggered")) ? "" : c);
        }).filter(id -> !id.isEmpty()).sorted().toList());
    }

    static void interact(TestServer s, EntityType<?> type, Item held) {
        // The item goes into the dev's main hand first so the posted interaction sees it held, and
        // the target is a freshly created entity that is never added to the world.
        s.dev().setItemInHand(MAIN_HAND, new ItemStack(held));
        EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(s.dev(), MAIN_HAND, type.create(s.level())));
    }

    static void kill(TestServer s, EntityType<? extends LivingEntity> type, boolean byDev) {
        // A null entity in the damage source means a death not caused by the dev. The test's first
        // kills use this and must award nothing, while the later kills credit the dev.
        EVENT_BUS.post(new LivingDeathEvent(type.create(s.level()), new DamageSource(byDev ? s.dev() : null)));
    }

    @Test
    void creativeTabListsBothItems() {
        new TestServer(dir);
        var tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(ResourceLocation.parse("oneblockreborn:main"));
        assertEquals("OneBlock Reborn", tab.getDisplayName().getString());
        // Contents are compared in display order, so the Origin Block must stay listed before the
        // Block Reset Tool.
        assertEquals(List.of("Origin Block", "Block Reset Tool"), tab.buildContents(new CreativeModeTab.ItemDisplayParameters(true)).stream().map(i -> i.getHoverName().getString()).toList());
    }

    @Test
    void advancementsLoadWithTheirCriteria() {
        var s = new TestServer(dir);
        String folder = "";
        // The first word of each SPEC line is a comma list of criteria and the rest are ids, where
        // an id without a slash takes the folder of the id before it. On the unlocked line,
        // saplings becomes tips/saplings and farms becomes progression/farms.
        for (var line : SPEC.lines().toList()) {
            var words = line.split(" ");
            for (int i = 1; i < words.length; i++) {
                var id = (words[i].contains("/") ? "" : folder) + words[i];
                // The folder is everything up to and including the first slash, and it carries
                // over between lines. Since it starts empty, the first id in SPEC must have a
                // slash.
                folder = id.substring(0, id.indexOf('/') + 1);
                // Criteria are compared as sets, so their order in SPEC does not matter, and the
                // id doubles as the failure message.
                assertEquals(Set.of(words[0].split(",")), Set.copyOf(s.server.getAdvancements().get(ResourceLocation.parse("oneblockreborn:" + id)).value().criteria()), id);
            }
        }
    }

    @Test
    void itemsAndCropsAward() {
        var s = new TestServer(dir);
        EVENT_BUS.post(new ItemEntityPickupEvent.Post(s.dev(), new ItemEntity(s.level(), 0, 65, 0, ItemStack.EMPTY), new ItemStack(Items.COBBLESTONE)));
        EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(s.dev(), new ItemStack(Items.OAK_BUTTON), null));
        EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(s.dev(), new ItemStack(Items.COOKED_BEEF), 0, ItemStack.EMPTY));
        EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(s.level(), BlockPos.ZERO, Blocks.NETHER_WART.defaultBlockState(), s.dev()));
        // The select steps change the held slot, so each use plants a different one of the given
        // crops. After two crops, farm_trio holds only carrot and potato.
        s.run("give potato", "give carrot", "give beetroot_seeds", "use 0 70 0", "select 1", "use 1 70 0");
        assertEquals("path/cobble_foundation path/farm_trio[carrot, potato] path/hearty_plate path/nether_garden path/tiny_button", got(s));
        // Only the third crop completes farm_trio, which is why its announcement appears in this
        // run's output.
        assertTrue(s.run("select 2", "use 2 70 0").contains("made the advancement [oneblockreborn:path/farm_trio]"));
    }

    @Test
    void killsInteractionsAndLightningAward() {
        var s = new TestServer(dir);
        kill(s, VILLAGER, false);
        interact(s, COW, Items.SHEARS);
        interact(s, SHEEP, Items.BONE);
        interact(s, CREEPER, Items.BUCKET);
        // The first round pairs creatures with the wrong item and kills a villager without the dev
        // as killer, and none of it may award anything.
        assertEquals("", got(s));
        kill(s, VILLAGER, true);
        kill(s, CREEPER, true);
        interact(s, COW, Items.BUCKET);
        interact(s, SHEEP, Items.SHEARS);
        interact(s, WOLF, Items.BONE);
        interact(s, CAT, Items.COD);
        interact(s, VILLAGER, Items.BONE);
        interact(s, CREEPER, Items.NAME_TAG);
        EVENT_BUS.post(new EntityStruckByLightningEvent(s.dev(), new LightningBolt(null, s.level())));
        assertEquals("mobs/cat[used] mobs/sheep[used] mobs/wolf[used] path/bad_barter path/creeper_answer path/fresh_milk path/market_words technical/lightning_strike[struck] technical/name_creeper[named]", got(s));
    }

    @Test
    void voidAndSkyChecksEvery40Ticks() {
        var s = new TestServer(dir);
        // Checks fall on a 40-tick cycle. Standing at -63 for 40 ticks awards nothing, and after
        // moving to -64 the award waits through 39 more ticks, arriving on the 80th tick overall.
        s.run("tp 0 -63 0", "tick 40", "tp 0 -64 0", "tick 39");
        assertEquals("", got(s));
        s.run("tick", "tp 0 318 0", "tick 40");
        assertEquals("path/void_touch", got(s));
        // A height of 318 is not enough, but 319 awards sky_ceiling, while void_touch stays
        // earned.
        s.run("tp 0 319 0", "tick 40");
        assertEquals("path/sky_ceiling path/void_touch", got(s));
    }

    @Test
    void disabledTriggersAwardNothing() {
        // With nativeAchievementTriggers off, neither a posted craft event nor the periodic void
        // check awards anything.
        var s = TestServer.withConfig(dir, "nativeAchievementTriggers = false");
        EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(s.dev(), new ItemStack(Items.OAK_BUTTON), null));
        s.run("tp 0 -64 0", "tick 40");
        assertEquals("", got(s));
    }
}
