// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.world.entity.npc;

public record VillagerProfession(String name) {
    public static final VillagerProfession NONE = new VillagerProfession("none");
    public static final VillagerProfession NITWIT = new VillagerProfession("nitwit");
}
