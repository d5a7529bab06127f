// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * Keeps its loot table and 27 slots, saved as LootTable, LootTableSeed and Items.
 */
public class ChestBlockEntity extends BlockEntity implements Container {
    private final List<ItemStack> items = new ArrayList<>();
    private ResourceKey<LootTable> lootTable;
    private long lootTableSeed;

    public ChestBlockEntity(BlockPos pos) {
        super(pos);
        for (int i = 0; i < 27; i++) {
            items.add(ItemStack.EMPTY);
        }
    }

    public void setLootTable(ResourceKey<LootTable> lootTable, long seed) {
        this.lootTable = lootTable;
        this.lootTableSeed = seed;
    }

    public ResourceKey<LootTable> getLootTable() {
        return lootTable;
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        // Items are saved even with a loot table set; Minecraft then saves only the table and a
        // non-zero seed.
        if (lootTable != null) {
            tag.putString("LootTable", lootTable.location().toString());
            tag.putLong("LootTableSeed", lootTableSeed);
        }
        ListTag list = new ListTag();
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).isEmpty()) {
                CompoundTag itemTag = items.get(i).save(registries);
                // Slot is an int here; Minecraft writes a byte.
                itemTag.putInt("Slot", i);
                list.add(itemTag);
            }
        }
        tag.put("Items", list);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        lootTable = tag.contains("LootTable") ? ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.parse(tag.getString("LootTable"))) : null;
        lootTableSeed = tag.getLong("LootTableSeed");
        items.replaceAll(stack -> ItemStack.EMPTY);
        ListTag list = tag.getList("Items", 10);
        for (int i = 0; i < list.size(); i++) {
            // Out-of-range slots throw here; Minecraft skips them.
            items.set(list.getCompound(i).getInt("Slot"), ItemStack.parseOptional(registries, list.getCompound(i)));
        }
    }
}
