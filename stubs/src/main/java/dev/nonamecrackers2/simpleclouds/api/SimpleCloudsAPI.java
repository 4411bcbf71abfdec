// Stand-in for Simple Clouds (dev.nonamecrackers2.simpleclouds.api.SimpleCloudsAPI): the API's entry, one cloud manager per level.
package dev.nonamecrackers2.simpleclouds.api;

import java.util.Map;
import java.util.WeakHashMap;

import dev.nonamecrackers2.simpleclouds.api.common.cloud.CloudManager;

import net.minecraft.world.level.Level;

public final class SimpleCloudsAPI {
    private static final SimpleCloudsAPI API = new SimpleCloudsAPI();
    private final Map<Level, CloudManager> managers = new WeakHashMap<>();

    public static SimpleCloudsAPI getApi() {
        return API;
    }

    public synchronized CloudManager getCloudManager(Level level) {
        return managers.computeIfAbsent(level, key -> new CloudManager());
    }
}
