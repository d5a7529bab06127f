// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public final class RegistryAccess implements HolderLookup.Provider {
    public static final RegistryAccess INSTANCE = new RegistryAccess();

    /**
     * Never throws for unknown registries, unlike Minecraft.
     */
    @Override
    public <T> HolderLookup.RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registryKey) {
        return new HolderLookup.RegistryLookup<>(registryKey);
    }
}
