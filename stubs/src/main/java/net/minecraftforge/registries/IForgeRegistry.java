// Stand-in for Forge 47 (net.minecraftforge.registries.IForgeRegistry): a game registry by id and value.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * A class here, where Forge's IForgeRegistry is an interface.
 */
public class IForgeRegistry<V> {
    private final String name;
    private final Map<ResourceLocation, V> byLocation = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();
    private final List<V> byId = new ArrayList<>();

    public IForgeRegistry(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }

    public synchronized void register(ResourceLocation location, V value) {
        if (byLocation.containsKey(location)) {
            throw new IllegalStateException("Duplicate " + name + " registration: " + location);
        }
        byLocation.put(location, value);
        byValue.put(value, location);
        byId.add(value);
    }

    public ResourceLocation getKey(V value) {
        return byValue.get(value);
    }

    public V getValue(ResourceLocation location) {
        return byLocation.get(location);
    }

    public boolean containsKey(ResourceLocation location) {
        return byLocation.containsKey(location);
    }

    public int getId(V value) {
        return byId.indexOf(value);
    }

    public V byId(int id) {
        return id >= 0 && id < byId.size() ? byId.get(id) : null;
    }
}
