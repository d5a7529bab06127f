// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface HolderLookup {
    interface Provider {
        <T> RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registryKey);
    }

    /**
     * Hands out holders by key; the value is looked up in the registry when it holds one.
     */
    record RegistryLookup<T>(ResourceKey<? extends Registry<? extends T>> registryKey) {
        public Holder<T> getOrThrow(ResourceKey<T> key) {
            return new Holder<>(key, null);
        }
    }
}
