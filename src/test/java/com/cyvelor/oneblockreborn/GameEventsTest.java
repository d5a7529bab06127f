/*
 * Tests the mod's game-bus handlers by posting NeoForge events directly or acting in a TestServer
 * world. It covers piston updates aimed at a OneBlock being cancelled, phase-spawned mobs being
 * swapped, a held totem rescuing from the void, and extra mob drops following looting. It also
 * covers named pools added once to certain loot tables and a void-world origin turning into a
 * OneBlock exactly once.
 */
package com.cyvelor.oneblockreborn;

import static net.minecraft.core.Direction.*;
import static net.minecraft.world.InteractionHand.*;
import static net.minecraft.world.effect.MobEffects.*;
import static net.minecraft.world.entity.EntityType.*;
import static net.minecraft.world.item.Items.*;
import static org.junit.jupiter.api.Assertions.*;

import com.cyvelor.oneblockreborn.oneblock.OneBlockEntry;
import com.cyvelor.oneblockreborn.world.OneBlockSavedData;
import com.cyvelor.void1block.world.OneBlockChunkGenerator;

import java.nio.file.Path;
import java.util.*;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.piston.PistonBaseBlock;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.storage.loot.*;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.LootTableLoadEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GameEventsTest {
    @TempDir
    Path dir;

    /**
     * Posts a neighbour notification for the block at x, 64, 0 with the given sides and returns
     * whether a handler cancelled it.
     */
    static boolean notify(ServerLevel l, int x, Direction... sides) {
        return NeoForge.EVENT_BUS.post(new BlockEvent.NeighborNotifyEvent(l, new BlockPos(x, 64, 0), null,
                EnumSet.copyOf(List.of(sides)), false)).isCanceled();
    }

    static void piston(ServerLevel l, int x, Direction d) {
        l.setBlockAndUpdate(new BlockPos(x, 64, 0), Blocks.PISTON.defaultBlockState().setValue(PistonBaseBlock.FACING, d));
    }

    @Test
    void pistonAtOneBlockIsCancelled() {
        var s = new TestServer(dir);
        var l = s.level();
        // The OneBlock sits at 0 64 0.
        s.run("give oneblockreborn:block_placement", "use 0 64 0", "tick");
        piston(l, 1, WEST);
        // A piston at x 1 facing west points at the OneBlock, so the update from x 2 is cancelled.
        // Once turned north, the update is allowed.
        assertTrue(notify(l, 2, UP, WEST));
        piston(l, 1, NORTH);
        assertFalse(notify(l, 2, WEST));
        // A piston head at 1 with its base at 2 facing west also gets its update cancelled.
        l.setBlockAndUpdate(new BlockPos(1, 64, 0), Blocks.PISTON_HEAD.defaultBlockState());
        piston(l, 2, WEST);
        assertTrue(notify(l, 3, WEST));
    }

    @Test
    void oneBlockMobsAreReplaced() {
        // With mobReplacementChance at 1, the spawned zombified piglin comes out as a blaze, while
        // the pig and skeleton stay as they are.
        var s = TestServer.withConfig(dir, "mobReplacementChance = 1");
        var l = s.level();
        List.of("zombified_piglin", "pig", "skeleton").forEach(mob -> s.run("/oneblockreborn dev spawnmob " + mob));
        assertEquals("[minecraft:player, minecraft:blaze, minecraft:pig, minecraft:skeleton]", l.getAllEntities().stream().map(Entity::getType).toList().toString());
        // The replacement keeps phase_spawn and gains oneblockreborn.replaced.
        assertEquals(Set.of("oneblockreborn.phase_spawn", "oneblockreborn.replaced"), l.getAllEntities().get(1).getTags());
        var again = ZOMBIFIED_PIGLIN.create(l);
        again.getTags().addAll(l.getAllEntities().get(1).getTags());
        // A piglin carrying both tags and an untagged one can each still be added to the world.
        assertTrue(l.addFreshEntity(again));
        assertTrue(l.addFreshEntity(ZOMBIFIED_PIGLIN.create(l)));
        var nether = s.server.getLevel(Level.NETHER);
        // In the nether, a skeleton spawned through spawnMob becomes a wither skeleton.
        OneBlockEntry.spawnMob(nether, BlockPos.ZERO, SKELETON, false, null);
        assertEquals(WITHER_SKELETON, nether.getAllEntities().get(0).getType());
    }

    @Test
    void totemInHandRescuesFromTheVoid() {
        var s = new TestServer(dir);
        var dev = s.dev();
        // Falling to -60 with a totem in the main hand moves the dev to 0.5 65 0.5 with
        // regeneration and slow falling, uses up the totem, and awards totem_void.
        var out = s.run("give minecraft:totem_of_undying", "tp 0 -60 0", "tick");
        assertEquals(new Vec3(0.5, 65, 0.5), dev.position());
        assertTrue(dev.hasEffect(REGENERATION) && dev.hasEffect(SLOW_FALLING));
        assertTrue(dev.getMainHandItem().isEmpty());
        assertTrue(out.contains("advancement [oneblockreborn:technical/totem_void]"));

        dev.setItemInHand(OFF_HAND, new ItemStack(TOTEM_OF_UNDYING));
        // At -48 no rescue happens and the off-hand totem is left untouched.
        s.run("give minecraft:totem_of_undying", "tp 0 -48 0", "tick");
        assertEquals(1, dev.getOffhandItem().getCount());
        // At -60 the off-hand totem is used. The next fall to -60 is not rescued and the dev stays
        // at -60.
        s.run("tp 0 -60 0", "tick");
        assertEquals(65.0, dev.getY());
        assertTrue(dev.getOffhandItem().isEmpty());
        s.run("tp 0 -60 0", "tick");
        assertEquals(-60.0, dev.getY());
    }

    /** Counts of item (any if null) dropped by each of 600 deaths. */
    static Set<Integer> drops(ServerLevel l, EntityType<?> type, Entity killer, Item item) {
        var counts = new TreeSet<Integer>();
        for (int i = 0; i < 600; i++) {
            var drops = new ArrayList<ItemEntity>();
            // Each death uses a fresh entity and an empty drop list, so only stacks added by
            // handlers are counted. With item null, every stack counts.
            NeoForge.EVENT_BUS.post(new LivingDropsEvent((LivingEntity) type.create(l), new DamageSource(killer), drops, true));
            counts.add(drops.stream().map(ItemEntity::getItem).filter(st -> item == null || st.is(item)).mapToInt(ItemStack::getCount).sum());
        }
        return counts;
    }

    @Test
    void extraDropsFollowLooting() {
        var l = new TestServer(dir).level();
        // Sets of counts seen over 600 deaths. The dragon always drops exactly one dragon egg.
        assertEquals(Set.of(1), drops(l, ENDER_DRAGON, null, BuiltInRegistries.ITEM.get(ResourceLocation.parse("dragon_egg"))));
        var looter = WITCH.create(l);
        var held = new ItemStack(REDSTONE);
        held.enchant(l.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.LOOTING), 3);
        looter.setItemInHand(MAIN_HAND, held);
        assertEquals(Set.of(1, 2, 3), drops(l, BLAZE, null, GLOWSTONE_DUST));
        // Looting III on the killer's held item widens blaze glowstone from 1-3 to 1-6.
        assertEquals(Set.of(1, 2, 3, 4, 5, 6), drops(l, BLAZE, looter, GLOWSTONE_DUST));
        assertEquals(Set.of(4, 5, 6, 7, 8), drops(l, WITCH, null, REDSTONE));
        assertEquals(Set.of(0, 1, 2, 3, 4), drops(l, PIGLIN, looter, NETHERRACK));
        assertEquals(Set.of(0, 1), drops(l, SHULKER, looter, null));
        assertEquals(Set.of(0, 1), drops(l, ELDER_GUARDIAN, null, null));

        l = TestServer.withConfig(dir.resolve("off"), "nativeCrimsonLootTweaks = false").level();
        // With nativeCrimsonLootTweaks off, blazes add nothing but the dragon egg still drops.
        assertEquals(Set.of(0), drops(l, BLAZE, null, null));
        assertEquals(Set.of(1), drops(l, ENDER_DRAGON, null, null));
        l = TestServer.withConfig(dir.resolve("bad"), "dragonDropItem = \"minecraft:no_such_item\"").level();
        // An unknown dragonDropItem drops nothing.
        assertEquals(Set.of(0), drops(l, ENDER_DRAGON, null, null));
    }

    @Test
    void lootTablesGetTheirPoolOnce() {
        new TestServer(dir);
        Map.of("cat_morning_gift", "cat_gift", "sniffer_digging", "sniffer_plants", "fishing/treasure", "fishing_treasure",
                "piglin_bartering", "barter_bonus", "zombie", "").forEach((table, pool) -> {
            LootTable t = new LootTable();
            // The load event is posted twice per table, so a pool added on each post would show up
            // twice.
            for (int i = 0; i < 2; i++) {
                NeoForge.EVENT_BUS.post(new LootTableLoadEvent(ResourceLocation.withDefaultNamespace("gameplay/" + table), t));
            }
            // Pool names are oneblockreborn_crimson_ plus the mapped suffix, and zombie gets none.
            assertEquals(pool.isEmpty() ? List.of() : List.of("oneblockreborn_crimson_" + pool), t.getPools().stream().map(LootPool::getName).toList());
        });
    }

    @Test
    void voidWorldOriginBecomesOneBlockOnce() {
        // void1block is added to the mod list for this test.
        ModList.get().add("void1block");
        var origin = new BlockPos(0, 63, 0);
        // Each generator gets its own server directory named after its class.
        for (ChunkGenerator g : List.of(new OneBlockChunkGenerator(), new ChunkGenerator())) {
            var s = new TestServer(dir.resolve(g.getClass().getSimpleName()), g);
            var l = s.level();
            s.run("tick");
            assertNull(OneBlockSavedData.get(l).getOneBlock(origin));
            l.setBlockAndUpdate(origin, Blocks.GRASS_BLOCK.defaultBlockState());
            s.run("tick");
            var data = OneBlockSavedData.get(l).getOneBlock(origin);
            // Only with OneBlockChunkGenerator does a grass block placed at 0 63 0 become a
            // OneBlock on the next tick.
            assertEquals(g instanceof OneBlockChunkGenerator, data != null);
            s.run("tick");
            // Later ticks keep the same data object rather than making a new one.
            assertSame(data, OneBlockSavedData.get(l).getOneBlock(origin));
        }
    }
}
