// Stand-in for Minecraft 1.20.1 (net.minecraft.core.RegistryAccess): the server's data-driven registries.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
    private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

    /**
     * add has no counterpart in the game's RegistryAccess; adding a key twice replaces the earlier
     * registry.
     */
    public <T> MappedRegistry<T> add(ResourceKey<? extends Registry<T>> key) {
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        registries.put(key, registry);
        return registry;
    }

    /** registryOrThrow */
    @SuppressWarnings("unchecked")
    public <T> Registry<T> m_175515_(ResourceKey<? extends Registry<? extends T>> key) {
        Registry<?> registry = registries.get(key);
        if (registry == null) {
            throw new IllegalStateException("Missing registry: " + key);
        }
        return (Registry<T>) registry;
    }
}
