// Stand-in for NeoForge, which no registry here serves.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;

/**
 * The entity an event is about; each event names its own entity class.
 */
public abstract class EntityEvent<E extends Entity> extends Event {
    private final E entity;

    protected EntityEvent(E entity) {
        this.entity = entity;
    }

    public E getEntity() {
        return entity;
    }
}
