// Stand-in for Tough As Nails (toughasnails.api.temperature.TemperatureHelper): each player's temperature data.
package toughasnails.api.temperature;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.player.Player;

public final class TemperatureHelper {
    /**
     * This stub keeps each player's data in a static map by UUID that is never cleared or saved.
     * Tough As Nails keeps it on the player as a capability.
     */
    private static final Map<UUID, ITemperature> DATA = new ConcurrentHashMap<>();

    public static ITemperature getTemperatureData(Player player) {
        return DATA.computeIfAbsent(player.m_20148_(), id -> new ITemperature() {
            private TemperatureLevel level = TemperatureLevel.NEUTRAL;
            private TemperatureLevel target = TemperatureLevel.NEUTRAL;

            @Override
            public TemperatureLevel getLevel() {
                return level;
            }

            @Override
            public void setLevel(TemperatureLevel value) {
                level = value;
            }

            @Override
            public TemperatureLevel getTargetLevel() {
                return target;
            }

            @Override
            public void setTargetLevel(TemperatureLevel value) {
                target = value;
            }
        });
    }

    private TemperatureHelper() {
    }
}
