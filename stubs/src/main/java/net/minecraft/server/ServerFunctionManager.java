// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.server;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/**
 * Knows the functions of the loaded data packs by id; they are listed, not run.
 */
public class ServerFunctionManager {
    private final Set<ResourceLocation> functions = new HashSet<>();

    public Optional<ResourceLocation> get(ResourceLocation id) {
        return functions.contains(id) ? Optional.of(id) : Optional.empty();
    }

    public void replaceLibrary(Set<ResourceLocation> ids) {
        functions.clear();
        functions.addAll(ids);
    }
}
