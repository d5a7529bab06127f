// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.world.item.enchantment;

public final class Enchantment {
}
