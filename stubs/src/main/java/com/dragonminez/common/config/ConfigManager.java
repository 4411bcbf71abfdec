// Stand-in for DragonMineZ (com.dragonminez.common.config.ConfigManager): DragonMineZ's loaded configs.
package com.dragonminez.common.config;

public final class ConfigManager {
    /**
     * Fixed built-in configs; DragonMineZ loads its configs from files.
     */
    private static final SkillsConfig SKILLS = new SkillsConfig();
    private static final TechniqueConfig TECHNIQUES = new TechniqueConfig();

    public static SkillsConfig getSkillsConfig() {
        return SKILLS;
    }

    public static TechniqueConfig getTechniqueConfig() {
        return TECHNIQUES;
    }

    private ConfigManager() {
    }
}
