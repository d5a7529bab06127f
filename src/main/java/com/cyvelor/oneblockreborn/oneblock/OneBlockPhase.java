/*
 * Groups the weighted entries of one OneBlock stage, which begins at a given mined count. Entries
 * are added in order through the fluent `add` methods. `choose` first filters them by their
 * conditions and then picks one at random, weighted by entry weight. Stone is returned when no
 * entry is available, so callers always get an entry back.
 */
package com.cyvelor.oneblockreborn.oneblock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;

public final class OneBlockPhase {
    private final int startsAt;
    private final String name;
    private final List<OneBlockEntry> entries = new ArrayList<>();
    /**
     * A running sum of weights, with negatives counted as zero, kept up to date by `add`; `choose`
     * recomputes its own sum over the matching entries only.
     */
    private int totalWeight;
    private PhaseStageActions stageActions;

    public OneBlockPhase(int startsAt, String name) {
        this.startsAt = startsAt;
        this.name = name;
    }

    public int startsAt() {
        return startsAt;
    }

    public String name() {
        return name;
    }

    public List<OneBlockEntry> entries() {
        return Collections.unmodifiableList(entries);
    }

    public int totalWeight() {
        return totalWeight;
    }

    public PhaseStageActions stageActions() {
        return stageActions;
    }

    public OneBlockPhase stageActions(PhaseStageActions stageActions) {
        this.stageActions = stageActions;
        return this;
    }

    public OneBlockPhase add(OneBlockEntry entry) {
        entries.add(entry);
        totalWeight += Math.max(0, entry.weight());
        return this;
    }

    public OneBlockPhase addBlock(String id, int weight) {
        return add(OneBlockEntry.block(id, weight));
    }

    public OneBlockPhase addMob(String id, int weight) {
        return add(OneBlockEntry.mob(id, weight));
    }

    public OneBlockPhase addChest(String lootTable, int weight) {
        return add(OneBlockEntry.chest(lootTable, weight));
    }

    /**
     * With no level or position, conditions are skipped, and the phase start is passed as the
     * mined count.
     */
    public OneBlockEntry choose(RandomSource random) {
        return choose(random, null, null, startsAt);
    }

    public OneBlockEntry choose(RandomSource random, ServerLevel level, BlockPos pos, int mined) {
        // Both an empty phase and an empty filtered list fall back to a new stone entry of weight
        // 1.
        if (entries.isEmpty()) {
            return OneBlockEntry.block("minecraft:stone", 1);
        }
        List<OneBlockEntry> matching = entries.stream()
                .filter(entry -> level == null || pos == null || entry.matches(level, pos, mined))
                .toList();
        if (matching.isEmpty()) {
            return OneBlockEntry.block("minecraft:stone", 1);
        }
        // Weighted pick: a target below the total is reduced by each weight in order until it goes
        // negative. With weights 3 and 1, targets 0 to 2 pick the first entry and 3 picks the
        // second. A zero-weight entry is never picked this way.
        int matchingWeight = matching.stream().mapToInt(entry -> Math.max(0, entry.weight())).sum();
        int target = random.nextInt(Math.max(matchingWeight, 1));
        for (OneBlockEntry entry : matching) {
            target -= Math.max(0, entry.weight());
            if (target < 0) {
                return entry;
            }
        }
        // Reached only when every matching weight is zero, since nextInt(1) yields 0 and nothing
        // goes negative; the last matching entry is then returned.
        return matching.get(matching.size() - 1);
    }
}
