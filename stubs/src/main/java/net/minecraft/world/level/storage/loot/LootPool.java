// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public record LootPool(String name, NumberProvider rolls, List<LootItemRandomChanceCondition> conditions, List<LootItem> entries) {
    public static Builder lootPool() {
        return new Builder();
    }

    public String getName() {
        return name;
    }

    public static class Builder {
        private String name = "";
        /**
         * Left null until setRolls, whereas Minecraft's builder starts at one constant roll.
         */
        private NumberProvider rolls;
        private final List<LootItemRandomChanceCondition> conditions = new ArrayList<>();
        private final List<LootItem> entries = new ArrayList<>();

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder setRolls(NumberProvider rolls) {
            this.rolls = rolls;
            return this;
        }

        public Builder when(LootItemRandomChanceCondition condition) {
            conditions.add(condition);
            return this;
        }

        public Builder add(LootItem.Builder entry) {
            entries.add(entry.build());
            return this;
        }

        public LootPool build() {
            return new LootPool(name, rolls, List.copyOf(conditions), List.copyOf(entries));
        }
    }
}
