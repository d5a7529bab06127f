// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.world.effect;

public record MobEffect(String name) {
}
