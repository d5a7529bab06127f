/*
 * Tests the /oneblockreborn command tree by running commands on a TestServer and comparing the
 * text they print. Feedback lines are prefixed [cmd] and failures [cmd-error]. The tests cover
 * help and permission levels, the dev datapack and phase tools (validate, preview, sample,
 * exportdocs), spawning a tagged mob, editing a held Origin Block, and removing OneBlocks.
 */
package com.cyvelor.oneblockreborn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvelor.oneblockreborn.registry.ModItems;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandsTest {
    @TempDir
    Path dir;

    /**
     * The shared prefix ends in a space. Commands passed to s.run start with a slash, while those
     * passed to as do not.
     */
    static final String OB = "/oneblockreborn ";

    /**
     * Runs a command as an arbitrary source instead of the dev and returns what it printed.
     * System.out is swapped for a buffer while the command runs, then restored in finally so a
     * throwing command cannot leave stdout redirected.
     */
    static String as(TestServer s, CommandSourceStack source, String command) {
        PrintStream out = System.out;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        System.setOut(new PrintStream(b));
        try {
            s.server.runCommand(source, command);
        } finally {
            System.setOut(out);
        }
        return b.toString();
    }

    @Test
    void helpAndPhasesAndPermission() {
        TestServer s = new TestServer(dir);
        // The bare command and help are run together, so the 20 counted lines are the output of
        // both.
        String help = s.run("/oneblockreborn", OB + "help");
        assertEquals(20, help.lines().count());
        assertTrue(help.startsWith("[cmd] OneBlock Reborn commands:\n"));

        String phases = s.run(OB + "dev phases");
        assertEquals(10, phases.lines().count());
        assertTrue(phases.contains("300 - Step 3\n"));

        // A permission-0 source with no entity. Here the dev subtree is not even parsed, so it
        // reports an unknown command rather than a denial.
        CommandSourceStack guest = new CommandSourceStack(s.server, s.level(), Vec3.atLowerCornerOf(BlockPos.ZERO), null, 0);
        // substring(0, length/2) takes the first half by characters of the dev's two-command
        // output.
        assertEquals(help.substring(0, help.length() / 2), as(s, guest, "oneblockreborn help"));
        assertEquals("[cmd-error] Unknown or incomplete command: oneblockreborn dev phases\n", as(s, guest, "oneblockreborn dev phases"));
        // Level 4 passes the permission gate, but held commands still fail without a player
        // entity.
        assertTrue(as(s, new CommandSourceStack(s.server, s.level(), Vec3.atLowerCornerOf(BlockPos.ZERO), null, 4), "oneblockreborn dev held mined 1").startsWith("[cmd-error] A player is required"));
    }

    @Test
    void datapackAndValidate() {
        TestServer s = new TestServer(dir);
        // With only the default data, no obs functions are detected and validation passes with no
        // warning or error.
        String clean = s.run(OB + "dev datapack", OB + "dev phase validate");
        assertTrue(clean.contains("obs:load=false, obs:tick=false, obs:blocker=false"));
        assertTrue(clean.contains("OneBlock phase validation passed."));
        assertTrue(!clean.contains("Warning") && !clean.contains("error"));

        String p = "world/datapacks/legacy/data/t/oneblockreborn/phases/";
        // A legacy obs load function and three custom phase files are written, then picked up by
        // the reload below.
        s.write("world/datapacks/legacy/data/obs/function/load.mcfunction", "say a")
                .write(p + "a.json", """
                        {"starts_at": 10, "entries": [{"type": "block", "id": "minecraft:stone", "weight": 0}],
                         "guaranteed": [{"at": 12, "type": "block", "id": "minecraft:stone"}]}""")
                .write(p + "b.json", """
                        {"starts_at": 20, "entries": [{"type": "block", "id": "minecraft:nothing"}]}""")
                .write(p + "c.json", """
                        {"starts_at": 40, "entries": []}""");
        String out = s.run("reload", OB + "dev datapack", OB + "dev phase validate");
        assertTrue(out.contains("detected: true\n[cmd] obs:load=true, obs:tick=false"));
        assertTrue(out.contains("Warning: a legacy obs datapack"));
        // All three phase files count as loaded even though each fails validation, and the one
        // guaranteed entry is a.json's at 12.
        assertTrue(out.contains("available: 13\n[cmd] Custom phase files loaded: 3, custom guaranteed entries: 1\n"));
        // The five issues add up to 2 + 1 + 2. Phase 10's only weight is 0, giving two errors;
        // phase 20 has an unknown block, giving one; phase 40 is empty, giving two.
        assertTrue(out.contains("[cmd-error] Phase 10 has non-positive weight for block:minecraft:stone.\n[cmd-error] Phase 10 has no positive entry weight."));
        assertTrue(out.contains("[cmd-error] Phase 20 has unknown block id minecraft:nothing.\n"));
        assertTrue(out.contains("[cmd-error] Phase 40 has no entries.\n[cmd-error] Phase 40 has no positive entry weight."));
        assertTrue(out.contains("[cmd] OneBlock phase validation found 5 issue(s)."));
    }

    @Test
    void previewSampleAndExportDocs() {
        TestServer s = new TestServer(dir);
        String preview = s.run(OB + "dev phase preview 300");
        // Chance is weight over the phase total. With a total of 10, weight 2 gives 20.00% and
        // weight 1 gives 10.00%, and the 8 lines are one header plus one per entry.
        assertTrue(preview.startsWith("[cmd] Phase 300 - Step 3 (7 entries, weight 10)\n"));
        assertEquals(8, preview.lines().count());
        assertTrue(preview.contains("block:minecraft:grass_block weight=2 chance=20.00%\n"));
        assertTrue(preview.contains("mob:minecraft:pig weight=1 chance=10.00%\n"));

        // Phase 0 has a single entry, so all 1000 rolls land on grass_block.
        assertEquals("[cmd] Sampled 1000 rolls for Progress:\n[cmd] block:minecraft:grass_block: 1000 (100.00%)\n", s.run(OB + "dev phase sample 0 1000"));

        String docs = s.run(OB + "dev phase exportdocs");
        assertTrue(docs.startsWith("[cmd] Custom phase path: data/<namespace>/oneblockreborn/phases"));
        assertTrue(docs.contains("[cmd] Loaded timeline:\n[cmd] 0 - Progress: 1 entries, 0 mob entries\n"));
        assertTrue(docs.contains("300 - Step 3: 7 entries, 2 mob entries\n"));

        // Preview and sample both reject 31, which is not a phase start, with the same error.
        assertEquals("[cmd-error] No OneBlock phase starts at 31.\n".repeat(2), s.run(OB + "dev phase preview 31", OB + "dev phase sample 31 10"));
        // 100001 rolls is over the cap of 100000.
        assertTrue(s.run(OB + "dev phase sample 0 100001").contains("more than 100000"));
    }

    @Test
    void spawnMob() {
        TestServer s = new TestServer(dir);
        assertTrue(s.run(OB + "dev spawnmob minecraft:pig").endsWith("[cmd] Spawned OneBlock-style mob minecraft:pig.\n"));
        // The mob must carry the oneblockreborn.phase_spawn tag.
        assertEquals(1, s.level().getAllEntities().stream()
                .filter(e -> e.getType().toString().equals("minecraft:pig") && e.getTags().contains("oneblockreborn.phase_spawn")).count());
        // A malformed id and an unknown id each fail without spawning, which leaves only the dev
        // and the pig.
        assertEquals("[cmd-error] Invalid entity id: Bad!\n[cmd-error] Unknown entity id: minecraft:nothing\n",
                s.run(OB + "dev spawnmob Bad!", OB + "dev spawnmob minecraft:nothing"));
        assertEquals(2, s.level().getAllEntities().size());
    }

    @Test
    void heldOriginBlock() {
        TestServer s = new TestServer(dir);
        assertEquals("[cmd-error] Hold an Origin Block in your main hand first.\n", s.run(OB + "dev held mined 42"));
        // The dev held commands edit the Origin Block in the main hand. The mined count is written
        // into its custom data and shown in its name.
        s.run("give oneblockreborn:block_placement", OB + "dev held mined 42");
        assertEquals("§aStep 1 §e42§7 blocks mined", s.dev().getMainHandItem().getHoverName().getString());
        assertTrue(s.run(OB + "dev held phase 150").contains("Updated held Origin Block to Step 2 at 150 blocks mined."));
        assertEquals(150, s.dev().getMainHandItem().get(DataComponents.CUSTOM_DATA).copyTag().getInt("mined"));
        // held phase accepts only phase starts, so 150 sets mined to 150 as Step 2 while 31 is
        // refused, and mined accepts -1 but refuses -2.
        assertTrue(s.run(OB + "dev held phase 31").startsWith("[cmd-error] No OneBlock phase starts at 31."));
        assertTrue(s.run(OB + "dev held mined -2").contains("less than -1"));
    }

    @Test
    void removeAll() {
        TestServer s = new TestServer(dir);
        // Only one of the two given Origin Blocks is placed.
        s.run("give oneblockreborn:block_placement 2", "use 0 64 0");
        // Removing with -1 true leaves a chest at the spot that holds the Origin Block.
        assertEquals("[cmd] Removed 1 OneBlocks.\n", s.run(OB + "dev removeall -1 true"));
        ChestBlockEntity chest = (ChestBlockEntity) s.level().getBlockEntity(new BlockPos(0, 64, 0));
        assertEquals(ModItems.ONEBLOCK_PLACEMENT.get(), chest.getItem(0).getItem());

        // Right after this placement and one tick, -1 true finds nothing, while 0 false removes
        // the block and leaves air.
        s.run("use 5 64 5", "tick");
        assertEquals("[cmd] Removed 0 OneBlocks.\n", s.run(OB + "dev removeall -1 true"));
        assertEquals("[cmd] Removed 1 OneBlocks.\n", s.run(OB + "dev removeall 0 false"));
        assertTrue(s.run("look 5 64 5").contains("air"));
        assertTrue(s.run(OB + "dev removeall -2 true").contains("less than -1"));
    }
}
