// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/**
 * Every mob the stand-in spawns without a class of its own.
 */
public class Mob extends LivingEntity {
    public Mob(EntityType<?> type, Level level) {
        super(type, level);
    }
}
