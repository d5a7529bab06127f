// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

/**
 * entity is the one the damage is credited to, the attacker.
 */
public record DamageSource(Entity entity) {
    public Entity getEntity() {
        return entity;
    }
}
