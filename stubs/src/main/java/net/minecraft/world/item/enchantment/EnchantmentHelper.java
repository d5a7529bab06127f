// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.LivingEntity;

public final class EnchantmentHelper {
    private EnchantmentHelper() {
    }

    /**
     * Read from the main-hand item.
     */
    public static int getEnchantmentLevel(Holder<Enchantment> enchantment, LivingEntity entity) {
        return entity.getMainHandItem().getEnchantmentLevel(enchantment);
    }
}
