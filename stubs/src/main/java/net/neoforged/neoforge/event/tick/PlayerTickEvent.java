// Stand-in for NeoForge, which no registry here serves.
package net.neoforged.neoforge.event.tick;

import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.EntityEvent;

/**
 * Only Post exists here; NeoForge also has Pre.
 */
public abstract class PlayerTickEvent extends EntityEvent<Player> {
    protected PlayerTickEvent(Player player) {
        super(player);
    }

    public static class Post extends PlayerTickEvent {
        public Post(Player player) {
            super(player);
        }
    }
}
