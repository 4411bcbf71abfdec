// Stand-in for DragonMineZ (com.dragonminez.common.config.SkillsConfig): the skills DragonMineZ offers.
package com.dragonminez.common.config;

import java.util.List;
import java.util.Map;

public class SkillsConfig {
    /**
     * A fixed set of six skills, each mapped to 10, not read from a config.
     */
    private final Map<String, Integer> skills = Map.of("kicontrol", 10, "kimanipulation", 10, "ki_infusion", 10,
            "ki_protection", 10, "meditation", 10, "fly", 10);

    public Map<String, Integer> getSkills() {
        return skills;
    }

    public List<String> getKiSkills() {
        return List.of("kicontrol", "kimanipulation", "ki_infusion");
    }

    public List<String> getStrikeSkills() {
        return List.of("Dragon-Fist!");
    }
}
