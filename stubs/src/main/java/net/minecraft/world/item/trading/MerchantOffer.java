// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.world.item.trading;

import java.util.Optional;

import net.minecraft.world.item.ItemStack;

/**
 * Keeps no use count, unlike Minecraft, whose offers count their uses toward maxUses.
 */
public record MerchantOffer(ItemCost baseCostA, Optional<ItemCost> costB, ItemStack result, int maxUses, int xp, float priceMultiplier) {
    public MerchantOffer(ItemCost baseCostA, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this(baseCostA, Optional.empty(), result, maxUses, xp, priceMultiplier);
    }

    @Override
    public String toString() {
        return baseCostA.count() + " " + baseCostA.item() + costB.map(cost -> " + " + cost.count() + " " + cost.item()).orElse("")
                + " -> " + result.getCount() + " " + result.getItem() + " (max " + maxUses + ")";
    }
}
