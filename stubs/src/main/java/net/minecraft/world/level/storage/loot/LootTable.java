// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

public class LootTable {
    private final List<LootPool> pools = new ArrayList<>();

    public LootPool getPool(String name) {
        return pools.stream().filter(pool -> pool.getName().equals(name)).findFirst().orElse(null);
    }

    public void addPool(LootPool pool) {
        // No duplicate-name check, which NeoForge's addPool throws on.
        pools.add(pool);
    }

    public List<LootPool> getPools() {
        return pools;
    }
}
