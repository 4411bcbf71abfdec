// Stand-in for DragonMineZ (com.dragonminez.common.stats.StatsData): a player's stats, race, skills, resources, status, cooldowns and quests.
package com.dragonminez.common.stats;

import com.dragonminez.common.quest.PlayerQuestData;
import com.dragonminez.common.stats.character.Stats;

public class StatsData {
    private final Stats stats = new Stats();
    private final Resources resources = new Resources();
    private final CharacterInfo character = new CharacterInfo();
    private final Skills skills = new Skills();
    private final Status status = new Status();
    private final Cooldowns cooldowns = new Cooldowns();
    private final PlayerQuestData quests = new PlayerQuestData();

    public Stats getStats() {
        return stats;
    }

    public Resources getResources() {
        return resources;
    }

    public CharacterInfo getCharacter() {
        return character;
    }

    public Skills getSkills() {
        return skills;
    }

    public Status getStatus() {
        return status;
    }

    public Cooldowns getCooldowns() {
        return cooldowns;
    }

    public PlayerQuestData getPlayerQuestData() {
        return quests;
    }

    /** Takes over another player's data, as on respawn. */
    public void copyFrom(StatsData other) {
        stats.copyFrom(other.stats);
        resources.setTrainingPoints(other.resources.getTrainingPoints());
        character.setRaceName(other.character.getRaceName());
        other.skills.getAllSkills().forEach((id, skill) -> skills.getAllSkills().put(id,
                new com.dragonminez.common.stats.skills.Skill(skill.getName(), skill.getLevel(), skill.isActive(), skill.getMaxLevel())));
        status.setFlightMode(other.status.getFlightMode());
        other.quests.getCompletedQuestIds().forEach(quests::completeQuest);
    }
}
