/*
 * Shows a progress boss bar for each OneBlock in a level to players near it. Each `update` call
 * takes the level's current OneBlocks, drops bars whose block is gone, then refreshes every
 * remaining bar's progress, title and player list. Bars persist between calls in a per-level map,
 * so `update` must be called again to keep progress and viewers current. Turning the feature off
 * in the config clears every bar for that level on the next call.
 */
package com.cyvelor.oneblockreborn.oneblock;

import com.cyvelor.oneblockreborn.config.OBConfig;
import com.cyvelor.oneblockreborn.world.OneBlockData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.phys.AABB;

public final class OneBlockBossBars {
    /**
     * Bars are kept per level and then per block position; being a WeakHashMap, a level's entry
     * can disappear once nothing else holds that level.
     */
    private static final WeakHashMap<ServerLevel, Map<BlockPos, ServerBossEvent>> BARS = new WeakHashMap<>();

    private OneBlockBossBars() {
    }

    public static void update(ServerLevel level, Map<BlockPos, OneBlockData> oneBlocks) {
        Map<BlockPos, ServerBossEvent> levelBars = BARS.computeIfAbsent(level, ignored -> new HashMap<>());
        // When the bar is disabled or the radius is zero or negative, each existing bar loses its
        // viewers and the map is emptied, so re-enabling starts from fresh bars.
        if (!OBConfig.nativeBossbar || OBConfig.bossbarRadius <= 0) {
            levelBars.values().forEach(ServerBossEvent::removeAllPlayers);
            levelBars.clear();
            return;
        }

        // Bars whose position is no longer a OneBlock are hidden from everyone before removal,
        // otherwise clients would keep showing them.
        Iterator<Map.Entry<BlockPos, ServerBossEvent>> iterator = levelBars.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<BlockPos, ServerBossEvent> entry = iterator.next();
            if (!oneBlocks.containsKey(entry.getKey())) {
                entry.getValue().removeAllPlayers();
                iterator.remove();
            }
        }

        for (Map.Entry<BlockPos, OneBlockData> entry : oneBlocks.entrySet()) {
            BlockPos pos = entry.getKey();
            OneBlockData data = entry.getValue();
            ServerBossEvent bossbar = levelBars.computeIfAbsent(pos, ignored -> new ServerBossEvent(
                    Component.literal("OneBlock Progress"),
                    BossEvent.BossBarColor.GREEN,
                    BossEvent.BossBarOverlay.PROGRESS));
            // A negative count is treated as zero so the title and progress never go below the
            // start.
            int mined = Math.max(0, data.mined());
            int next = BuiltInPhases.nextPhaseStartAfter(mined);
            int current = data.phase().startsAt();
            // Progress is the fraction of the way from the current phase start to the next one.
            // For example, with current 100, next 200 and mined 150 it is 50 / 100 = 0.5. When
            // next is not above current, for instance on the last phase, the bar shows full.
            float progress = next <= current ? 1.0F : (float) (mined - current) / (next - current);
            bossbar.setProgress(Math.max(0.0F, Math.min(1.0F, progress)));
            // The total is only appended while the next phase is still ahead, e.g. "Name -
            // 150/200", and otherwise the title shows just the count.
            bossbar.setName(Component.literal(data.phase().name() + " - " + mined + (next > mined ? "/" + next : "")));

            // The box is the block's cube grown by the radius on every side, so players within
            // that distance on each axis see the bar.
            AABB area = new AABB(pos).inflate(OBConfig.bossbarRadius);
            // Players who left this level (another dimension, or disconnected) are dropped too.
            bossbar.getPlayers().stream().filter(player -> !level.players().contains(player)).toList().forEach(bossbar::removePlayer);
            for (ServerPlayer player : level.players()) {
                if (area.contains(player.position())) {
                    bossbar.addPlayer(player);
                } else {
                    bossbar.removePlayer(player);
                }
            }
        }
    }
}
