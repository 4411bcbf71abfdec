// Stand-in for Simple Clouds (dev.nonamecrackers2.simpleclouds.api.common.cloud.CloudGenerator): spawns clouds and keeps them.
package dev.nonamecrackers2.simpleclouds.api.common.cloud;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.level.Level;

public class CloudGenerator {
    /** A cloud spawned at a block column from its spawn information. */
    public record SpawnedCloud(Object info, int x, int z) {
    }

    private final List<SpawnedCloud> clouds = new ArrayList<>();

    public synchronized void spawnCloud(Supplier<?> info, int x, int z, Level level) {
        clouds.add(new SpawnedCloud(info.get(), x, z));
    }

    public synchronized List<SpawnedCloud> clouds() {
        return List.copyOf(clouds);
    }
}
