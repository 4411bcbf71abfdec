// Stand-in for Tough As Nails (toughasnails.api.thirst.ThirstHelper): each player's thirst; drinking raises thirst up to 20 and hydration up to the thirst.
package toughasnails.api.thirst;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.player.Player;

public final class ThirstHelper {
    /**
     * This stub keeps each player's thirst in a static map by UUID that is never cleared or saved.
     * Tough As Nails keeps it on the player as a capability.
     */
    private static final Map<UUID, IThirst> DATA = new ConcurrentHashMap<>();

    public static IThirst getThirst(Player player) {
        return DATA.computeIfAbsent(player.m_20148_(), id -> new IThirst() {
            private int thirst = 20;
            private float hydration = 2.0F;

            @Override
            public int getThirst() {
                return thirst;
            }

            @Override
            public void setThirst(int value) {
                thirst = value;
            }

            @Override
            public float getHydration() {
                return hydration;
            }

            @Override
            public void drink(int amount, float hydrationModifier) {
                thirst = Math.min(20, thirst + amount);
                hydration = Math.min(thirst, hydration + amount * hydrationModifier * 2.0F);
            }
        });
    }

    private ThirstHelper() {
    }
}
