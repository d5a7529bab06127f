/*
 * Drives a booted test server through console lines and checks what the one-block loop leaves
 * behind: blocks in the world, the record in the level's saved data, spawned entities, and
 * captured output lines tagged such as [chat], [spawn] and [bossbar]. The console lines give
 * items, use or break blocks at coordinates, tick, teleport and run dev commands. Each test boots
 * its own server in a fresh JUnit temp folder, so no state passes between tests; the stage test
 * alone restarts on the same folder to check persistence. After each use of the placement item the
 * tests run a tick before checking the first block, count or stage. The last test calls phase
 * weighting, entry conditions and saved-data serialization directly.
 */
package com.cyvelor.oneblockreborn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvelor.oneblockreborn.oneblock.OneBlockEntry;
import com.cyvelor.oneblockreborn.oneblock.OneBlockPhase;
import com.cyvelor.oneblockreborn.registry.ModBlocks;
import com.cyvelor.oneblockreborn.world.OneBlockData;
import com.cyvelor.oneblockreborn.world.OneBlockSavedData;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OneBlockLoopTest {
    private static final BlockPos POS = new BlockPos(0, 64, 0);
    private static final String PLACE = "give oneblockreborn:block_placement";

    @TempDir
    Path dir;

    /**
     * Gives the registry id of the block at pos, such as minecraft:grass_block, so that checks
     * compare plain strings.
     */
    private static String blockAt(TestServer server, BlockPos pos) {
        return BuiltInRegistries.BLOCK.getKey(server.level().getBlockState(pos).getBlock()).toString();
    }

    private static OneBlockData oneBlock(TestServer server, BlockPos pos) {
        return OneBlockSavedData.get(server.level()).getOneBlock(pos);
    }

    /**
     * Finds villagers in the box around POS, grown by 30 in every direction, whose custom name
     * text equals name; the tests tell the two traders apart only by that name.
     */
    private static List<Villager> traders(TestServer server, String name) {
        return server.level().getEntitiesOfClass(Villager.class, new net.minecraft.world.phys.AABB(POS).inflate(30)).stream()
                .filter(villager -> villager.getCustomName().getString().equals(name)).toList();
    }

    @Test
    void placingAnOriginBlockStartsAOneBlockAndBreakingItMovesThroughPhases() {
        TestServer server = new TestServer(dir);
        server.run(PLACE, "use 0 64 0");
        // Right after placing and before any tick, the count is -1. The first tick adds one, as
        // the later 149 to 150 and 224 to 225 cases show.
        assertEquals(-1, oneBlock(server, POS).mined());
        server.run("tick");
        assertEquals("minecraft:grass_block", blockAt(server, POS));
        Entity cow = EntityType.COW.create(server.level());
        cow.moveTo(0.5, 64, 0.5, 0, 0);
        server.level().addFreshEntity(cow);
        String out = "";
        // The output of all thirty rounds is appended because the Step 1 chat line appears only in
        // the round that reaches that stage.
        for (int i = 0; i < 30; i++) {
            out += server.run("break 0 64 0", "tick");
        }
        assertTrue(out.contains("[chat] §eStep 1"));
        assertEquals("minecraft:oak_log", blockAt(server, POS));
        // The cow started at y 64, inside the one-block's space, and is expected 1.2 higher, at
        // 65.2, above the block's top at 65.
        assertEquals(65.2, cow.getY(), 1e-9);
    }

    @Test
    void withoutAutoPlacementTheOriginBlockStaysPlain() {
        TestServer server = TestServer.withConfig(dir, "autoPlacementBlock = false");
        server.run(PLACE, "use 0 64 0", "tick");
        assertNull(oneBlock(server, POS));
        assertEquals(ModBlocks.ONEBLOCK_PLACEMENT.get(), server.level().getBlockState(POS).getBlock());
    }

    @Test
    void stagesRunAtTheirExactStartAndTheResetToolCarriesTheOneBlockAcrossPlacesAndRestarts() {
        TestServer server = TestServer.withConfig(dir, "nativeWorldBorder = true");
        // The held count 149 is one below the stage start 150. The tick after placing adds one, so
        // the count lands exactly on 150 and Step 2 runs with its marker.
        String out = server.run(PLACE, "/oneblockreborn dev held mined 149", "use 0 64 0", "tick");
        assertTrue(out.contains("[chat] §eStep 2") && out.contains("[oneblockreborn:phases/phase_150]"));
        assertEquals(3, traders(server, "Island Wayfarer").get(0).getOffers().size());
        assertEquals(100, server.level().getWorldBorder().getSize());
        server.run("give oneblockreborn:block_reset_tool", "use 1 64 1");
        // Using the reset tool where no one-block stands leaves inventory slot 1 empty; only the
        // use on the one-block at 0 64 0 fills that slot.
        assertTrue(server.dev().getInventory().items.get(1).isEmpty());
        server.run("use 0 64 0");
        // The carried item's name keeps the stage and the count, Step 2 at 150, while the origin
        // spot becomes air and its record is removed.
        assertEquals("§aStep 2 §e150§7 blocks mined", server.dev().getInventory().items.get(1).getHoverName().getString());
        assertNull(oneBlock(server, POS));
        assertTrue(server.level().isEmptyBlock(POS));
        // Hotbar slot 1 holds the carried item, and placing it at 3 64 0 continues the count from
        // 150, so one break gives 151.
        server.run("select 1", "use 3 64 0", "tick");
        assertEquals("minecraft:spruce_leaves", blockAt(server, new BlockPos(3, 64, 0)));
        server.run("break 3 64 0", "tick");
        assertEquals(151, oneBlock(server, new BlockPos(3, 64, 0)).mined());
        server.server.stop();

        // The new server reuses the same folder, and one break gives 152, so the count of 151
        // survived the stop.
        TestServer restarted = new TestServer(dir);
        restarted.run("break 3 64 0", "tick");
        assertEquals(152, oneBlock(restarted, new BlockPos(3, 64, 0)).mined());
        // A count set past a start never runs that stage.
        restarted.run(PLACE, "/oneblockreborn dev held mined 150", "use 0 64 0", "tick");
        assertTrue(traders(restarted, "Island Wayfarer").isEmpty());
        // A held count of 4999 reaches 5000 after the first tick. With the one-block at 0 64 3,
        // the end portal is expected one block up and six along z, at 0 65 9.
        assertTrue(restarted.run(PLACE, "/oneblockreborn dev held mined 4999", "use 0 64 3", "tick").contains("[oneblockreborn:technical/end_portal]"));
        assertEquals(Blocks.END_PORTAL, restarted.level().getBlockState(new BlockPos(0, 65, 9)).getBlock());
    }

    @Test
    void mobAndChestEntriesAndStoredMobsReleasedByTheVisitingTrader() {
        TestServer server = TestServer.withConfig(dir, "visitingTraderMinBlocks = 2", "visitingTraderChance = 1");
        server.write("world/datapacks/p/data/p/oneblockreborn/phases/start.json", "{\"starts_at\": 0, \"entries\": [{\"type\": \"mob\", \"id\": \"minecraft:pig\", \"count\": 2}],"
                + " \"guaranteed\": [{\"at\": 1, \"type\": \"chest\", \"loot_table\": \"minecraft:chests/simple_dungeon\"}]}").run("reload");
        String out = server.run(PLACE, "use 0 64 0", "tick");
        List<Entity> pigs = server.level().getAllEntities().stream().filter(entity -> entity.getType() == BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse("minecraft:pig"))).toList();
        assertEquals(2, pigs.size());
        assertTrue(pigs.get(0).isSilent() && pigs.get(0).getTags().contains("oneblockreborn.phase_spawn"));
        assertTrue(out.contains("[oneblockreborn:mobs/pig]"));
        assertEquals("minecraft:grass_block", blockAt(server, POS));
        assertTrue(traders(server, "Skybound Merchant").isEmpty());

        out = server.run("break 0 64 0", "tick");
        ChestBlockEntity chest = assertInstanceOf(ChestBlockEntity.class, server.level().getBlockEntity(POS));
        assertEquals(ResourceLocation.parse("minecraft:chests/simple_dungeon"), chest.getLootTable().location());
        assertEquals(4, traders(server, "Skybound Merchant").get(0).getOffers().size());
        assertTrue(out.contains("[spawn] minecraft:firework_rocket") && out.contains("[oneblockreborn:technical/visitor]"));
        // The break's output holds two pig spawns released with the trader, and afterwards the
        // saved data has no stored mobs left to drain.
        assertEquals(2, out.split("\\[spawn\\] minecraft:pig").length - 1);
        assertTrue(OneBlockSavedData.get(server.level()).drainStoredMobs().isEmpty());
    }

    @Test
    void trialsStartAtTheirIntervalWithTheBossAndSupport() {
        TestServer server = TestServer.withConfig(dir, "trialSystemEnabled = true", "trialStartBlocks = 1", "trialIntervalBlocks = 2", "trialMobCount = 2",
                "trialBossEntity = \"minecraft:no_boss\"");
        String out = server.run(PLACE, "use 0 64 0", "tick");
        for (int i = 0; i < 3; i++) {
            out += server.run("break 0 64 0", "tick");
        }
        assertEquals(2, out.split("\\[spawn\\] minecraft:blaze").length - 1);
        assertEquals(4, server.level().getAllEntities().stream().filter(entity -> entity.getTags().contains("oneblockreborn.trial_support")).count());
        assertTrue(out.contains("[oneblockreborn:technical/trial_start]"));
    }

    @Test
    void bossBarShowsProgressWithinTheRadius() {
        TestServer server = new TestServer(dir);
        // A held count of 224 becomes 225 after the first tick. Step 2 runs from 150 to 300, so
        // progress is (225-150)/(300-150) = 75/150 = 50%, not 225/300.
        assertTrue(server.run(PLACE, "/oneblockreborn dev held mined 224", "use 0 64 0", "tick").contains("[bossbar] shown to Dev: Step 2 - 225/300 (50%)"));
        assertTrue(server.run("tp 40 65 0", "tick").contains("[bossbar] hidden from Dev"));
    }

    @Test
    void weightedChoiceConditionsAndSavedDataRoundTrip() {
        // Weights 3, 1 and 0 give stone three chances in four, so about 3000 of 4000 seeded draws
        // are expected; the check allows 2850 to 3150.
        OneBlockPhase phase = new OneBlockPhase(0, "Test").addBlock("minecraft:stone", 3).addBlock("minecraft:dirt", 1).addBlock("minecraft:clay", 0);
        RandomSource random = RandomSource.create(1);
        int stone = 0;
        for (int i = 0; i < 4000; i++) {
            stone += phase.choose(random).id().getPath().equals("stone") ? 1 : 0;
        }
        assertTrue(stone > 2850 && stone < 3150, "stone " + stone);
        // A phase with no entries falls back to stone. With only zero weights, the next line
        // expects clay, the entry added last.
        assertEquals("stone", new OneBlockPhase(0, "Empty").choose(random).id().getPath());
        assertEquals("clay", new OneBlockPhase(0, "Zero").addBlock("minecraft:dirt", 0).addBlock("minecraft:clay", 0).choose(random).id().getPath());

        TestServer server = new TestServer(dir);
        OneBlockEntry late = OneBlockEntry.mob("minecraft:pig", 1, 1, 1, null, new OneBlockEntry.Conditions(null, null, 10, null, null, null));
        OneBlockPhase conditional = new OneBlockPhase(0, "Late").add(late);
        // The only entry has a condition of 10 in its third slot. At count 5 it is filtered out
        // and stone is the fallback; at count 10 the pig is chosen.
        assertEquals("stone", conditional.choose(random, server.level(), POS, 5).id().getPath());
        assertEquals("pig", conditional.choose(random, server.level(), POS, 10).id().getPath());

        OneBlockSavedData data = new OneBlockSavedData();
        data.add(POS, new OneBlockData(new CompoundTag()), server.level());
        data.getOneBlock(POS).setMined(7);
        data.recordMobSpawn(ResourceLocation.parse("minecraft:pig"));
        data.recordMobSpawn(ResourceLocation.parse("minecraft:pig"));
        OneBlockSavedData loaded = OneBlockSavedData.load(data.save(new CompoundTag(), RegistryAccess.INSTANCE), RegistryAccess.INSTANCE);
        assertEquals(7, loaded.getOneBlock(POS).mined());
        assertEquals(Map.of(ResourceLocation.parse("minecraft:pig"), 2), loaded.drainStoredMobs());
        assertFalse(loaded.allPositions().isEmpty());
    }
}
