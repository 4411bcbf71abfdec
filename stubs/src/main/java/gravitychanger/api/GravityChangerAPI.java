// Stand-in for GravityChanger (gravitychanger.api.GravityChangerAPI): each entity's gravity data.
package gravitychanger.api;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.Entity;

public final class GravityChangerAPI {
    private static final Map<UUID, GravityData> DATA = new ConcurrentHashMap<>();

    public static GravityData getGravityData(Entity entity) {
        return DATA.computeIfAbsent(entity.m_20148_(), id -> new GravityData());
    }

    private GravityChangerAPI() {
    }
}
