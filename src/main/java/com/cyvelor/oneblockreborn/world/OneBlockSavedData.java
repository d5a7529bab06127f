/*
 * Stores per level every OneBlock position with its OneBlockData, plus a tally of spawned mobs by
 * entity id, as one saved-data entry. get fetches or creates it, and load and save convert it to
 * and from NBT. generateBlocks runs generation for loaded positions and refreshes boss bars.
 * removeAll turns selected OneBlocks back into placement items, optionally leaving them in chests.
 */
package com.cyvelor.oneblockreborn.world;

import com.cyvelor.oneblockreborn.oneblock.OneBlockBossBars;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.saveddata.SavedData;

public class OneBlockSavedData extends SavedData {
    private static final String DATA_NAME = "oneblockreborn_world_data";

    /**
     * Holds the OneBlock positions and their counters. add stores an immutable copy of each key,
     * so a mutable BlockPos passed in cannot change it later.
     */
    private final HashMap<BlockPos, OneBlockData> oneBlocks = new HashMap<>();
    /**
     * Holds spawn counts per entity id, built up by recordMobSpawn until drainStoredMobs takes
     * them.
     */
    private final HashMap<ResourceLocation, Integer> storedMobs = new HashMap<>();

    public static OneBlockSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
        OneBlockSavedData data = new OneBlockSavedData();
        // Only compound entries are read.
        ListTag positions = tag.getList("positions", Tag.TAG_COMPOUND);
        for (int i = 0; i < positions.size(); i++) {
            CompoundTag entry = positions.getCompound(i);
            int[] pos = entry.getIntArray("pos");
            // Entries without a three-int pos are skipped. The counters come from the same
            // compound, because save writes them there.
            if (pos.length != 3) {
                continue;
            }
            data.oneBlocks.put(new BlockPos(pos[0], pos[1], pos[2]), new OneBlockData(entry));
        }

        ListTag mobs = tag.getList("stored_mobs", Tag.TAG_COMPOUND);
        for (int i = 0; i < mobs.size(); i++) {
            CompoundTag entry = mobs.getCompound(i);
            data.storedMobs.put(ResourceLocation.parse(entry.getString("id")), entry.getInt("count"));
        }
        return data;
    }

    public static OneBlockSavedData get(ServerLevel level) {
        // Creates an empty instance if the level has none stored yet, and otherwise loads it
        // through load.
        return level.getDataStorage().computeIfAbsent(new SavedData.Factory<>(OneBlockSavedData::new, OneBlockSavedData::load), DATA_NAME);
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag positions = new ListTag();
        for (Map.Entry<BlockPos, OneBlockData> entry : this.oneBlocks.entrySet()) {
            CompoundTag dataTag = new CompoundTag();
            BlockPos pos = entry.getKey();
            dataTag.putIntArray("pos", new int[]{pos.getX(), pos.getY(), pos.getZ()});
            // OneBlockData.save writes its fields into this same tag, so each list entry holds the
            // position and the counters together.
            positions.add(entry.getValue().save(dataTag));
        }
        tag.put("positions", positions);

        ListTag mobs = new ListTag();
        for (Map.Entry<ResourceLocation, Integer> entry : this.storedMobs.entrySet()) {
            CompoundTag mobTag = new CompoundTag();
            mobTag.putString("id", entry.getKey().toString());
            mobTag.putInt("count", entry.getValue());
            mobs.add(mobTag);
        }
        tag.put("stored_mobs", mobs);
        return tag;
    }

    public Set<BlockPos> allPositions() {
        // This is the map's live key view, so it reflects later adds and removes.
        return this.oneBlocks.keySet();
    }

    public void add(BlockPos pos, Level level) {
        add(pos, new OneBlockData(), level);
    }

    public void add(BlockPos pos, OneBlockData data, Level level) {
        this.oneBlocks.put(pos.immutable(), data);
        setDirty();
    }

    public OneBlockData remove(BlockPos pos) {
        OneBlockData removed = this.oneBlocks.remove(pos);
        setDirty();
        return removed;
    }

    public OneBlockData getOneBlock(BlockPos pos) {
        return this.oneBlocks.get(pos);
    }

    public void recordMobSpawn(ResourceLocation entityId) {
        // The first spawn of an id stores 1, and later ones add 1 each.
        this.storedMobs.merge(entityId, 1, Integer::sum);
        setDirty();
    }

    public Map<ResourceLocation, Integer> drainStoredMobs() {
        // A copy is taken before clearing, so the returned map is unaffected by the clear and by
        // later spawns.
        HashMap<ResourceLocation, Integer> drained = new HashMap<>(this.storedMobs);
        this.storedMobs.clear();
        setDirty();
        return drained;
    }

    public void generateBlocks(ServerLevel level) {
        // The loop iterates a snapshot, so the map can change during generation without breaking
        // it. Positions in unloaded chunks are skipped and keep their counts.
        for (Map.Entry<BlockPos, OneBlockData> entry : new ArrayList<>(this.oneBlocks.entrySet())) {
            if (level.hasChunkAt(entry.getKey())) {
                entry.getValue().generateBlock(level, entry.getKey());
            }
        }
        OneBlockBossBars.update(level, this.oneBlocks);
    }

    public int removeAll(ServerLevel level, int maxMined, boolean createChest) {
        ArrayList<BlockPos> toRemove = new ArrayList<>();
        // Positions are collected first because removing from the map inside forEach would fail.
        // The test includes equality, so maxMined 0 takes blocks with 0 or -1 mined.
        this.oneBlocks.forEach((pos, oneBlock) -> {
            if (oneBlock.mined() <= maxMined) {
                toRemove.add(pos);
            }
        });

        for (BlockPos pos : toRemove) {
            OneBlockData removed = this.oneBlocks.remove(pos);
            if (removed == null) {
                continue;
            }

            // Each block becomes a placement stack and is cleared. With createChest, a chest takes
            // its place and holds the stack in slot 0.
            ItemStack stack = removed.remove(level, pos);
            if (createChest) {
                level.setBlockAndUpdate(pos, Blocks.CHEST.defaultBlockState());
                if (level.getBlockEntity(pos) instanceof Container container) {
                    container.setItem(0, stack);
                }
            }
        }

        setDirty();
        // Returns the number of positions collected, which here equals the number removed.
        return toRemove.size();
    }
}
