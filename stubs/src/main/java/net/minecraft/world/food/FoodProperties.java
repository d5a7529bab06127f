// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.world.food;

public record FoodProperties(int nutrition) {
}
