// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<AdvancementHolder, AdvancementProgress> progress = new HashMap<>();

    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
    }

    public AdvancementProgress getOrStartProgress(AdvancementHolder advancement) {
        return progress.computeIfAbsent(advancement, key -> new AdvancementProgress(key.value().requirements()));
    }

    /**
     * Records the criterion; the announcement is printed once, when the last one is met.
     */
    public boolean award(AdvancementHolder advancement, String criterion) {
        AdvancementProgress current = getOrStartProgress(advancement);
        boolean wasDone = current.isDone();
        boolean granted = current.grantProgress(criterion);
        // Minecraft also hands out the advancement's rewards and announces it in chat only when
        // its display asks for that; here no reward is given and the line is printed whenever the
        // last criterion is met.
        if (granted && !wasDone && current.isDone()) {
            System.out.println(player.getScoreboardName() + " has made the advancement [" + advancement.id() + "]");
        }
        return granted;
    }
}
