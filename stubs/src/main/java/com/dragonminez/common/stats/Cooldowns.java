// Stand-in for DragonMineZ's cooldowns (com.dragonminez.common.stats): named cooldowns in ticks.
package com.dragonminez.common.stats;

import java.util.HashMap;
import java.util.Map;

public class Cooldowns {
    private final Map<String, Integer> cooldowns = new HashMap<>();

    public void setCooldown(String name, int ticks) {
        cooldowns.put(name, ticks);
    }

    public boolean hasCooldown(String name) {
        return cooldowns.getOrDefault(name, 0) > 0;
    }

    public void removeCooldown(String name) {
        cooldowns.remove(name);
    }
}
