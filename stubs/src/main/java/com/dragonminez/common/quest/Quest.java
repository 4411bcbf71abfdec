// Stand-in for DragonMineZ (com.dragonminez.common.quest.Quest): one quest of a saga.
package com.dragonminez.common.quest;

public class Quest {
    private final int id;
    private final String stringId;

    public Quest(int id, String stringId) {
        this.id = id;
        this.stringId = stringId;
    }

    public int getId() {
        return id;
    }

    public String getStringId() {
        return stringId;
    }

    /** The id progress is stored under. */
    public String getEffectiveId() {
        return stringId;
    }
}
