// Stand-in for DragonMineZ's skills (com.dragonminez.common.stats): a player's skills by id.
package com.dragonminez.common.stats;

import java.util.LinkedHashMap;
import java.util.Map;

import com.dragonminez.common.stats.skills.Skill;

public class Skills {
    private final Map<String, Skill> skills = new LinkedHashMap<>();

    public Skill getSkill(String id) {
        return skills.get(id);
    }

    public Map<String, Skill> getAllSkills() {
        return skills;
    }

    /** A skill counts once it has at least one level. */
    public boolean hasSkill(String id) {
        return getSkillLevel(id) > 0;
    }

    /** The skill's cap; 0 for a skill the player does not have. */
    public int getMaxSkillLevel(String id) {
        Skill skill = skills.get(id);
        return skill == null ? 0 : skill.getMaxLevel();
    }

    /** Sets the level, adding the skill (capped at that level) when the player lacks it. */
    public void setSkillLevel(String id, int level) {
        Skill skill = skills.computeIfAbsent(id, key -> new Skill(key, 0, false, level));
        skill.setLevel(level);
    }

    public int getSkillLevel(String id) {
        Skill skill = skills.get(id);
        return skill == null ? 0 : skill.getLevel();
    }
}
