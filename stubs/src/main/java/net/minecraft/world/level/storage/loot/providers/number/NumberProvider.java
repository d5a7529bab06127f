// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.world.level.storage.loot.providers.number;

public interface NumberProvider {
}
