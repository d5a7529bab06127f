/*
 * Tests data-driven content and config. It covers custom phase JSON, trader pool JSON, and every
 * public non-final OBConfig field. Each test writes files into its TestServer, reloads, and then
 * checks command output, entry matching, generated blocks and mobs, or the values read back.
 */
package com.cyvelor.oneblockreborn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvelor.oneblockreborn.config.OBConfig;
import com.cyvelor.oneblockreborn.oneblock.BuiltInPhases;
import com.cyvelor.oneblockreborn.oneblock.OneBlockEntry;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataPackConfigTest {
    /**
     * Paths inside the server directory for a datapack named test with namespace test. The tests
     * run reload after writing to them.
     */
    static final String PH = "world/datapacks/test/data/test/oneblockreborn/phases/";
    static final String TP = "world/datapacks/test/data/test/oneblockreborn/trader_pools/";
    static final String GIVE = "give oneblockreborn:block_placement";

    @TempDir
    Path dir;

    @Test
    void customPhasesLoadRunStageActionsAndSkipBadFiles() throws Exception {
        TestServer s = TestServer.withConfig(dir, "nativeWorldBorder = true");
        s.write(PH + "meadow.json", """
                {"starts_at":0,"name":"Meadow","entries":[{"type":"block","id":"minecraft:stone"}]}""");
        s.write(PH + "ridge.json", """
                {"starts_at":1,"name":"Ridge","entries":[
                 {"type":"mob","id":"minecraft:zombie","count":[2,4],"conditions":{"dimension":"minecraft:the_nether"}},
                 {"type":"mob","id":"minecraft:cow","count":3,"conditions":{"biome":"minecraft:plains","min_mined":5,"max_mined":9}},
                 {"type":"mob","id":"minecraft:cow","conditions":{"biome":"minecraft:desert"}},
                 {"type":"mob","id":"minecraft:pig","min_count":2,"max_count":5,"nbt":"{CustomName:'\\"Boss\\"'}",
                  "conditions":{"time":"night","weather":"thundering"}}],
                 "stage_actions":{"message":"Hi %Level%","spawn_stage_trader":true,"world_border_size":77,"build_end_portal":true},
                 "guaranteed":[{"at":1,"type":"block","id":"minecraft:obsidian"}]}""");
        // broken.json is not valid JSON and odd.json uses an entry type tree. Neither loads and no
        // phase 2 appears, yet the other two files still load.
        s.write(PH + "broken.json", "{").write(PH + "odd.json", """
                {"starts_at":2,"entries":[{"type":"tree"}]}""");
        String out = s.run("reload", "/oneblockreborn dev phases", "/oneblockreborn dev datapack", "/oneblockreborn dev phase preview 1");
        assertTrue(out.contains("[cmd] 0 - Meadow") && out.contains("[cmd] 1 - Ridge") && !out.contains("[cmd] 2 - "));
        assertTrue(out.contains("Custom phase files loaded: 2, custom guaranteed entries: 1"));
        // A count array [2,4], a plain count 3 shown as 3-3, and min_count/max_count of 2 and 5
        // all end up as min-max ranges.
        assertTrue(out.contains("count=2-4") && out.contains("count=3-3") && out.contains("count=2-5"));

        // Entries keep file order: 0 is the nether zombie, 1 the plains cow limited to 5..9 mined,
        // 2 the desert cow, and 3 the night-thunder pig.
        List<OneBlockEntry> e = BuiltInPhases.phaseFor(1).entries();
        ServerLevel o = s.level();
        BlockPos p = new BlockPos(0, 64, 0);
        // The dimension condition fails in the overworld and passes in the nether.
        assertFalse(e.get(0).matches(o, p, 1));
        assertTrue(e.get(0).matches(s.server.getLevel(Level.NETHER), p, 1));
        // min_mined and max_mined are inclusive, so 4 and 10 fail while 5 and 9 pass, and the
        // desert cow fails at p in this world.
        assertFalse(e.get(1).matches(o, p, 4) || e.get(1).matches(o, p, 10) || e.get(2).matches(o, p, 5));
        assertTrue(e.get(1).matches(o, p, 5) && e.get(1).matches(o, p, 9));
        // The pig needs both night and thunder. Thunder by day fails, day time 13000 with thunder
        // passes, and rain without thunder fails again.
        o.setWeatherParameters(0, 0, true, true);
        assertFalse(e.get(3).matches(o, p, 1));
        o.setDayTime(13000);
        assertTrue(e.get(3).matches(o, p, 1));
        o.setWeatherParameters(0, 0, true, false);
        assertFalse(e.get(3).matches(o, p, 1));
        // The entry's nbt is applied on generation, so the listing shows the pig's custom name.
        e.get(3).generate(o, new BlockPos(9, 64, 9), true);
        assertTrue(s.run("entities").contains("minecraft:pig \"Boss\""));
        int entities = o.getAllEntities().size();
        // An unknown block id leaves stone at the spot, and an unknown mob id spawns no entity.
        OneBlockEntry.block("minecraft:nothing", 1).generate(o, new BlockPos(0, 73, 0), true);
        OneBlockEntry.mob("minecraft:nothing", 1).generate(o, new BlockPos(0, 73, 0), true);
        assertTrue(s.run("look 0 73 0").contains("0 73 0: minecraft:stone"));
        assertEquals(entities, o.getAllEntities().size());

        // Placing an Origin Block and mining once moves from Meadow to Ridge. Ridge's stage
        // actions then print Hi Ridge, spawn the named trader, build an end portal and set the
        // border to 77, and the guaranteed obsidian at 1 becomes the block.
        out = s.run(GIVE, "use 0 64 0", "tick", "break 0 64 0", "tick", "look 0 64 0", "look 0 65 6");
        assertTrue(out.contains("[chat] §eMeadow") && out.contains("[chat] Hi Ridge") && out.contains("\"Island Wayfarer\"")
                && out.contains("0 64 0: minecraft:obsidian") && out.contains("0 65 6: minecraft:end_portal"));
        assertEquals(77, o.getWorldBorder().getSize());

        // Deleting meadow.json and reloading brings back the built-in phase 0, Progress.
        Files.delete(dir.resolve(PH + "meadow.json"));
        assertTrue(s.run("reload", "/oneblockreborn dev phases").contains("[cmd] 0 - Progress"));
    }

    @Test
    void traderPoolsReplaceTradesMergeByTargetAndSkipBadFiles() {
        TestServer s = TestServer.withConfig(dir, "visitingTraderMinBlocks = 1", "visitingTraderChance = 1");
        String out = reach150(s);
        // x.json gives two stage_150 trades, and the first shows max 6 since it sets no max_uses.
        // y.json merges in one more trade for the same target.
        assertTrue(out.contains("offer 3 minecraft:dirt -> 1 minecraft:diamond (max 6)")
                && out.contains("offer 1 minecraft:dirt + 2 minecraft:emerald -> 4 minecraft:apple (max 9)")
                && out.contains("offer 1 minecraft:cobblestone -> 1 minecraft:coal"));
        assertTrue(out.contains("\"Skybound Merchant\"") && out.contains("offer 1 minecraft:coal -> 1 minecraft:apple"));
        // Four offers in all: two from x, one from y, and one from visiting.json on the Skybound
        // Merchant. The trades in bad.json (unknown result item) and three.json (three cost items)
        // do not appear.
        assertEquals(4, out.split("  offer ").length - 1);

        s = TestServer.withConfig(dir.resolve("off"), "customTraderPools = false");
        // With customTraderPools off, the built-in trades show instead of the files.
        assertTrue(reach150(s).contains("offer 4 minecraft:oak_log -> 1 minecraft:raw_iron"));
    }

    /**
     * Writes five pool files, reloads, and sets a held Origin Block to 149 mined before placing it
     * and ticking once. It returns the output of that run, ending with the entity listing and its
     * offers.
     */
    static String reach150(TestServer s) {
        String pool = "{\"target\":\"stage_150\",\"trades\":[";
        // trade closes the trades array and the object, so pool plus one formatted trade is a
        // complete one-trade file. visiting.json has no target.
        String trade = "{\"cost\":[{\"item\":\"%s\"}],\"result\":{\"item\":\"%s\"}}]}";
        s.write(TP + "x.json", pool + """
                {"cost":[{"item":"dirt","count":3}],"result":{"item":"diamond"}},
                {"cost":[{"item":"dirt"},{"item":"emerald","count":2}],"result":{"item":"apple","count":4},"max_uses":9}]}""");
        s.write(TP + "y.json", pool + trade.formatted("cobblestone", "coal"));
        s.write(TP + "visiting.json", "{\"trades\":[" + trade.formatted("coal", "apple"));
        s.write(TP + "bad.json", pool + trade.formatted("dirt", "nope"));
        s.write(TP + "three.json", pool + """
                {"cost":[{"item":"dirt"},{"item":"dirt"},{"item":"dirt"}],"result":{"item":"apple"}}]}""");
        return s.run("reload", GIVE, "/oneblockreborn dev held mined 149", "use 0 64 0", "tick", "entities");
    }

    @Test
    void everyConfigOptionIsReadOutOfRangeTakesDefaultAndMissingFileIsWritten() throws Exception {
        new TestServer(dir.resolve("a"));
        // A first start with no config writes the default toml, comments included.
        String toml = Files.readString(dir.resolve("a/config/oneblockreborn-common.toml"));
        assertTrue(toml.contains("#Level-up message. Use %X%, %Y%, %Z%, and %Level%."), toml);
        StringBuilder b = new StringBuilder();
        Map<Field, Object> changed = new HashMap<>();
        for (Field f : OBConfig.class.getFields()) {
            Object v = f.get(null);
            if (!Modifier.isFinal(f.getModifiers())) {
                assertTrue(toml.contains(f.getName() + " = "), f.getName());
                // Each value is changed but kept in range: booleans flip, ints gain one and
                // strings become x. visitingTraderChance, for example, goes from its default 5 to
                // 6.
                v = v instanceof Boolean x ? !x : v instanceof Integer i ? i + 1 : "x";
                b.append(f.getName()).append(" = ").append(v instanceof String ? "\"x\"" : v).append('\n');
                changed.put(f, v);
            }
        }
        // A second server in another directory reads this toml, and the static fields must then
        // hold every changed value.
        TestServer.withConfig(dir.resolve("b"), b.toString());
        for (Field f : changed.keySet()) {
            assertEquals(changed.get(f), f.get(null), f.getName());
        }

        // visitingTraderChance = 0 is out of range, so the default 5 is used. The custom
        // levelUpMessage prints with %Level% replaced by the phase name Progress.
        TestServer s = TestServer.withConfig(dir, "levelUpMessage = \"Up %Level%\"", "visitingTraderChance = 0");
        assertEquals(5, OBConfig.visitingTraderChance);
        assertTrue(s.run(GIVE, "use 0 64 0", "tick").contains("[chat] Up Progress"));
    }
}
