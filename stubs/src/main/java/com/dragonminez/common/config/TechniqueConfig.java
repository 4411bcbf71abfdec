// Stand-in for DragonMineZ (com.dragonminez.common.config.TechniqueConfig): the ki and strike attacks DragonMineZ offers.
package com.dragonminez.common.config;

import java.util.Map;

public class TechniqueConfig {
    public Map<String, Integer> getKiAttacks() {
        return Map.of("ki_blast", 1, "dodon_ray", 1, "Kamehameha", 1);
    }

    public Map<String, Integer> getStrikeAttacks() {
        return Map.of("meteor_crash", 1);
    }
}
