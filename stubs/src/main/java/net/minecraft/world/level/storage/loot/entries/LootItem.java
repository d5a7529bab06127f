// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.world.level.storage.loot.entries;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;

public record LootItem(Item item, int weight, List<SetItemCountFunction> functions) {
    public static Builder lootTableItem(ItemLike item) {
        return new Builder(item.asItem());
    }

    public static class Builder {
        private final Item item;
        private int weight = 1;
        private final List<SetItemCountFunction> functions = new ArrayList<>();

        private Builder(Item item) {
            this.item = item;
        }

        public Builder setWeight(int weight) {
            this.weight = weight;
            return this;
        }

        /**
         * Takes a SetItemCountFunction itself, where Minecraft's builder takes any loot function
         * builder.
         */
        public Builder apply(SetItemCountFunction function) {
            functions.add(function);
            return this;
        }

        public LootItem build() {
            return new LootItem(item, weight, List.copyOf(functions));
        }
    }
}
