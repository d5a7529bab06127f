// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.world.level.storage.loot.providers.number;

public record UniformGenerator(float min, float max) implements NumberProvider {
    public static UniformGenerator between(float min, float max) {
        return new UniformGenerator(min, max);
    }
}
