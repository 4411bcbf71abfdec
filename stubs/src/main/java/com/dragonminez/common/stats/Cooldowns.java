// Stand-in for DragonMineZ's cooldowns (com.dragonminez.common.stats): named cooldowns in ticks.
package com.dragonminez.common.stats;

import java.util.HashMap;
import java.util.Map;

public class Cooldowns {
    private final Map<String, Integer> cooldowns = new HashMap<>();

    public void removeCooldown(String name) {
        cooldowns.remove(name);
    }
}
