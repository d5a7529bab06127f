// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.advancements;

import java.util.List;

/**
 * Title, criteria and requirements; with no requirements given, every criterion is required.
 */
public record Advancement(String title, List<String> criteria, List<List<String>> requirements) {
}
