// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();
    private final Map<ResourceKey<Enchantment>, Integer> enchantments = new HashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
        if (this.item != null && this.item.food() != null) {
            components.put(DataComponents.FOOD, this.item.food());
        }
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    public <T> T set(DataComponentType<T> type, T value) {
        T previous = get(type);
        components.put(type, value);
        return previous;
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    public void enchant(Holder<Enchantment> enchantment, int level) {
        enchantments.put(enchantment.key(), level);
    }

    public int getEnchantmentLevel(Holder<Enchantment> enchantment) {
        return enchantments.getOrDefault(enchantment.key(), 0);
    }

    public Component getHoverName() {
        Component name = get(DataComponents.CUSTOM_NAME);
        return name != null ? name : getItem().getDescription();
    }

    /**
     * An empty stack is copied as a new object here, unlike Minecraft, which returns EMPTY itself.
     */
    public ItemStack copy() {
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        copy.enchantments.putAll(enchantments);
        return copy;
    }

    /**
     * Writes id, count and the custom data and name components.
     */
    public CompoundTag save(HolderLookup.Provider registries) {
        // An empty stack is written as air with count 0 in this stub, while Minecraft throws
        // IllegalStateException for it.
        CompoundTag tag = new CompoundTag();
        tag.putString("id", getItem().toString());
        tag.putInt("count", getCount());
        CompoundTag componentsTag = new CompoundTag();
        if (has(DataComponents.CUSTOM_DATA)) {
            componentsTag.put("minecraft:custom_data", get(DataComponents.CUSTOM_DATA).copyTag());
        }
        if (has(DataComponents.CUSTOM_NAME)) {
            // The name is stored as plain text here, while Minecraft stores a JSON text, so
            // styling is lost and a name saved by Minecraft reads back as raw JSON.
            componentsTag.putString("minecraft:custom_name", get(DataComponents.CUSTOM_NAME).getString());
        }
        if (!componentsTag.isEmpty()) {
            tag.put("components", componentsTag);
        }
        return tag;
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(tag.getString("id")));
        if (item == null) {
            return EMPTY;
        }
        ItemStack stack = new ItemStack(item, tag.getInt("count"));
        CompoundTag componentsTag = tag.getCompound("components");
        if (componentsTag.contains("minecraft:custom_data")) {
            stack.set(DataComponents.CUSTOM_DATA, CustomData.of(componentsTag.getCompound("minecraft:custom_data")));
        }
        if (componentsTag.contains("minecraft:custom_name")) {
            stack.set(DataComponents.CUSTOM_NAME, Component.literal(componentsTag.getString("minecraft:custom_name")));
        }
        return stack;
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem() + (has(DataComponents.CUSTOM_NAME) ? " \"" + getHoverName().getString() + "\"" : "");
    }
}
