// Stand-in for NeoForge, which no registry here serves.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Has no loadedFromDisk flag, unlike NeoForge's event.
 */
public class EntityJoinLevelEvent extends EntityEvent<Entity> implements ICancellableEvent {
    private final Level level;

    public EntityJoinLevelEvent(Entity entity, Level level) {
        super(entity);
        this.level = level;
    }

    public Level getLevel() {
        return level;
    }
}
