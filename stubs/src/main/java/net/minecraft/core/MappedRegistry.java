// Stand-in for Minecraft 1.20.1 (net.minecraft.core.MappedRegistry): a registry filled by the host.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final List<T> byId = new ArrayList<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /** register: adds the entry and returns its holder. */
    public Holder.Reference<T> m_255290_(ResourceKey<T> entryKey, T value) {
        // There is no duplicate check here: a repeated key or value overwrites both lookups and
        // adds a second id entry, while Minecraft throws on a duplicate key.
        Holder.Reference<T> holder = new Holder.Reference<>(entryKey, value);
        byLocation.put(entryKey.m_135782_(), holder);
        byValue.put(value, entryKey.m_135782_());
        byId.add(value);
        return holder;
    }

    public Holder.Reference<T> register(ResourceLocation location, T value) {
        return m_255290_(ResourceKey.m_135785_(key, location), value);
    }

    @Override
    public Holder.Reference<T> m_246971_(ResourceKey<T> entryKey) {
        return m_203636_(entryKey).orElseThrow(() -> new IllegalStateException("Missing key in " + key + ": " + entryKey));
    }

    @Override
    public Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> entryKey) {
        return Optional.ofNullable(byLocation.get(entryKey.m_135782_()));
    }

    @Override
    public T m_7745_(ResourceLocation location) {
        Holder.Reference<T> holder = byLocation.get(location);
        return holder == null ? null : holder.m_203334_();
    }

    @Override
    public ResourceLocation m_7981_(T value) {
        return byValue.get(value);
    }

    public int getId(T value) {
        return byId.indexOf(value);
    }

    public T byId(int id) {
        return id >= 0 && id < byId.size() ? byId.get(id) : null;
    }

    public boolean containsKey(ResourceLocation location) {
        return byLocation.containsKey(location);
    }

    public java.util.Set<ResourceLocation> keySet() {
        return byLocation.keySet();
    }

    @Override
    public Iterator<T> iterator() {
        return byId.iterator();
    }
}
