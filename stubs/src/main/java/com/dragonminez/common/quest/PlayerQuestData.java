// Stand-in for DragonMineZ (com.dragonminez.common.quest.PlayerQuestData): which quests a player has completed.
package com.dragonminez.common.quest;

import java.util.LinkedHashSet;
import java.util.Set;

public class PlayerQuestData {
    private final Set<String> completed = new LinkedHashSet<>();

    public static String sagaQuestKey(String sagaId, int questId) {
        return sagaId + ":" + questId;
    }

    public Set<String> getCompletedQuestIds() {
        return Set.copyOf(completed);
    }

    public boolean isQuestCompleted(String id) {
        return completed.contains(id);
    }

    public void completeQuest(String id) {
        completed.add(id);
    }
}
