// Stand-in for DragonMineZ (com.dragonminez.common.quest.QuestRegistry): the sagas and quests of the story (a short built-in saga here).
package com.dragonminez.common.quest;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class QuestRegistry {
    private static final Map<String, Saga> SAGAS = new LinkedHashMap<>();
    private static final Map<String, Quest> QUESTS = new LinkedHashMap<>();

    static {
        // Only one three-quest saga is built in; DragonMineZ's story has many sagas.
        register(new Saga("saiyan_saga", List.of(new Quest(1, "saiyan_saga_1"), new Quest(2, "saiyan_saga_2"), new Quest(3, "saiyan_saga_3"))));
    }

    public static void register(Saga saga) {
        SAGAS.put(saga.getId(), saga);
        saga.getQuests().forEach(quest -> QUESTS.put(quest.getEffectiveId(), quest));
    }

    public static Map<String, Quest> getAllQuests() {
        return Map.copyOf(QUESTS);
    }

    public static Map<String, Saga> getAllSagas() {
        return Map.copyOf(SAGAS);
    }

    private QuestRegistry() {
    }
}
