// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimpleJsonResourceReloadListener implements PreparableReloadListener {
    private final String directory;

    protected SimpleJsonResourceReloadListener(Gson gson, String directory) {
        // The gson argument is dropped; Minecraft parses each file with it, while here the default
        // JsonParser is used.
        this.directory = directory;
    }

    protected abstract void apply(Map<ResourceLocation, JsonElement> resources, ResourceManager manager, ProfilerFiller profiler);

    @Override
    public void reload(ResourceManager manager) {
        apply(manager.listJson(directory), manager, ProfilerFiller.EMPTY);
    }
}
