// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.storage.DimensionDataStorage): a level's saved data, cached by name; saving writes tags the host keeps as its files.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> files = new HashMap<>();

    /** computeIfAbsent: the cached data, else loaded from its saved tag, else created. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            CompoundTag saved = files.get(name);
            data = saved != null ? load.apply(saved.m_128469_("data")) : create.get();
            cache.put(name, data);
        }
        return (T) data;
    }

    /** save: writes every dirty data into its file. */
    public void m_78151_() {
        cache.forEach((name, data) -> {
            if (data.m_77764_()) {
                CompoundTag file = new CompoundTag();
                file.m_128365_("data", data.m_7176_(new CompoundTag()));
                files.put(name, file);
                data.m_77760_(false);
            }
        });
    }

    /** The saved files by name; a restart reads them back. */
    public Map<String, CompoundTag> files() {
        return files;
    }

    /** Forgets the loaded data, as a restart does, so the next lookup reads the files. */
    public void clearCache() {
        cache.clear();
    }
}
