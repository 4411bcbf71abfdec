// Stand-in for DragonMineZ (com.dragonminez.client.systems.kisense.KiSenseScan): the entities ki sense shows, and their cached battle power.
package com.dragonminez.client.systems.kisense;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class KiSenseScan {
    private static final Map<Integer, Float> CACHED_BP = new HashMap<>();
    private static final Set<Integer> SEARCH_ENTITIES = new LinkedHashSet<>();
    private static final Set<Integer> COMBAT_ENTITIES = new LinkedHashSet<>();

    public static Set<Integer> getSearchEntities() {
        return SEARCH_ENTITIES;
    }

    public static Set<Integer> getCombatEntities() {
        return COMBAT_ENTITIES;
    }

    /** The battle power ki sense shows for an entity id, or null. */
    public static Float battlePower(int entityId) {
        return CACHED_BP.get(entityId);
    }

    private KiSenseScan() {
    }
}
