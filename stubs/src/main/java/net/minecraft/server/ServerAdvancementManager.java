// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, AdvancementHolder> advancements = new HashMap<>();

    public AdvancementHolder get(ResourceLocation id) {
        return advancements.get(id);
    }

    public void load(Map<ResourceLocation, JsonElement> files) {
        advancements.clear();
        files.forEach((id, element) -> {
            JsonObject json = element.getAsJsonObject();
            List<String> criteria = new ArrayList<>(json.getAsJsonObject("criteria").keySet());
            List<List<String>> requirements = new ArrayList<>();
            if (json.has("requirements")) {
                json.getAsJsonArray("requirements").forEach(group -> requirements.add(group.getAsJsonArray().asList().stream().map(JsonElement::getAsString).toList()));
            } else {
                criteria.forEach(criterion -> requirements.add(List.of(criterion)));
            }
            // Minecraft parses the title as a text component, so an object title that it would
            // accept throws here; criterion triggers and parents are not read at all.
            String title = json.has("display") ? json.getAsJsonObject("display").get("title").getAsString() : id.toString();
            advancements.put(id, new AdvancementHolder(id, new Advancement(title, criteria, requirements)));
        });
    }

    public Map<ResourceLocation, AdvancementHolder> getAllAdvancements() {
        return advancements;
    }
}
