// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.advancements;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdvancementProgress {
    private final List<List<String>> requirements;
    /**
     * Keeps names only, not the time each criterion was obtained, as Minecraft does.
     */
    private final Set<String> completed = new HashSet<>();

    public AdvancementProgress(List<List<String>> requirements) {
        this.requirements = requirements;
    }

    public boolean grantProgress(String criterion) {
        return requirements.stream().anyMatch(group -> group.contains(criterion)) && completed.add(criterion);
    }

    public boolean isDone() {
        return requirements.stream().allMatch(group -> group.stream().anyMatch(completed::contains));
    }

    public Set<String> getCompletedCriteria() {
        return completed;
    }
}
