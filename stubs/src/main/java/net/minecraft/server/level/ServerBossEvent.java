// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

/**
 * Shows, hides and renames are printed for each player, as the client would see them.
 */
public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(name, color, overlay);
    }

    public void addPlayer(ServerPlayer player) {
        // Minecraft sends the bar only while it is visible; visibility is not checked here.
        if (players.add(player)) {
            System.out.printf("[bossbar] shown to %s: %s (%.0f%%)%n", player.getScoreboardName(), name.getString(), progress * 100);
        }
    }

    public void removePlayer(ServerPlayer player) {
        if (players.remove(player)) {
            System.out.println("[bossbar] hidden from " + player.getScoreboardName() + ": " + name.getString());
        }
    }

    public Collection<ServerPlayer> getPlayers() {
        return Collections.unmodifiableSet(players);
    }

    public void removeAllPlayers() {
        new ArrayList<>(players).forEach(this::removePlayer);
    }

    @Override
    public void setName(Component name) {
        boolean changed = !name.getString().equals(this.name.getString());
        super.setName(name);
        if (changed) {
            players.forEach(player -> System.out.println("[bossbar] renamed for " + player.getScoreboardName() + ": " + name.getString()));
        }
    }
}
