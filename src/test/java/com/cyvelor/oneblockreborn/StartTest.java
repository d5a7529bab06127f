/*
 * Boots a server in a temp folder and checks that the placement block and its item, and the reset
 * tool item, are registered with their classes. It also checks that the config file is written on
 * boot and that the dev phases command lists the stage starts.
 */
package com.cyvelor.oneblockreborn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvelor.oneblockreborn.block.OneBlockPlacementBlock;
import com.cyvelor.oneblockreborn.item.OneBlockOriginItem;
import com.cyvelor.oneblockreborn.item.OneBlockRemoverItem;

import java.nio.file.Path;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir
    Path dir;

    @Test
    void bootRegistersTheBlockItemsAndCommands() {
        TestServer server = new TestServer(dir);
        assertInstanceOf(OneBlockPlacementBlock.class, BuiltInRegistries.BLOCK.get(ResourceLocation.parse("oneblockreborn:block_placement")));
        // The block and its item share the id oneblockreborn:block_placement, looked up in
        // separate registries.
        assertInstanceOf(OneBlockOriginItem.class, BuiltInRegistries.ITEM.get(ResourceLocation.parse("oneblockreborn:block_placement")));
        assertInstanceOf(OneBlockRemoverItem.class, BuiltInRegistries.ITEM.get(ResourceLocation.parse("oneblockreborn:block_reset_tool")));
        assertTrue(dir.resolve("config/oneblockreborn-common.toml").toFile().isFile());

        String out = server.run("/oneblockreborn dev phases");
        // Only lines starting "[cmd] " are counted, so other console output doesn't change the
        // expected ten stage lines.
        assertEquals(10, out.lines().filter(line -> line.startsWith("[cmd] ")).count());
        assertTrue(out.startsWith("[cmd] 0 - Progress"));
        assertTrue(out.contains("[cmd] 5000 - Step 9"));
    }
}
