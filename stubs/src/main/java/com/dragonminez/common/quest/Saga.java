// Stand-in for DragonMineZ (com.dragonminez.common.quest.Saga): a saga and its quests in order.
package com.dragonminez.common.quest;

import java.util.List;

public class Saga {
    private final String id;
    private final List<Quest> quests;

    public Saga(String id, List<Quest> quests) {
        this.id = id;
        this.quests = List.copyOf(quests);
    }

    public String getId() {
        return id;
    }

    public List<Quest> getQuests() {
        return quests;
    }
}
