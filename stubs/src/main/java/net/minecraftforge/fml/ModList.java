// Stand-in for Forge 47 (net.minecraftforge.fml.ModList): which mods are loaded; the host says which.
package net.minecraftforge.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = new LinkedHashSet<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }

    /** Host side: marks a mod id as loaded. */
    public void markLoaded(String modId) {
        loaded.add(modId);
    }

    public Set<String> ids() {
        return Set.copyOf(loaded);
    }
}
