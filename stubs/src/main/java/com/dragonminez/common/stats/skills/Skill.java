// Stand-in for DragonMineZ (com.dragonminez.common.stats.skills.Skill): a skill's level, cap and on/off state.
package com.dragonminez.common.stats.skills;

public class Skill {
    private final String name;
    private int level;
    private boolean active;
    private int maxLevel;

    public Skill(String name, int level, boolean active, int maxLevel) {
        this.name = name;
        this.level = level;
        this.active = active;
        this.maxLevel = maxLevel;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int value) {
        level = value;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean value) {
        active = value;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public void setMaxLevel(int value) {
        maxLevel = value;
    }
}
