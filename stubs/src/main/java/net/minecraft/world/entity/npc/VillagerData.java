// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.world.entity.npc;

public record VillagerData(VillagerType type, VillagerProfession profession, int level) {
}
