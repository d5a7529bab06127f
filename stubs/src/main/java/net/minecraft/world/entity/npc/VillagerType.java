// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.world.entity.npc;

public record VillagerType(String name) {
    public static final VillagerType PLAINS = new VillagerType("plains");
    public static final VillagerType JUNGLE = new VillagerType("jungle");
}
