package com.example.villagerreplacer.data;

import net.minecraft.world.entity.npc.Villager;

/**
 * The combat role is kept by name in the villager's persistent data.
 */
public final class VillagerCombatData {
    private static final String TYPE = "dmz_combat_type";

    /** Null when no role, or an unknown one, is stored. */
    public static VillagerCombatType getType(Villager villager) {
        String stored = villager.getPersistentData().m_128461_(TYPE);
        for (VillagerCombatType type : VillagerCombatType.values()) {
            if (type.name().equals(stored)) {
                return type;
            }
        }
        return null;
    }

    public static void setType(Villager villager, VillagerCombatType type) {
        villager.getPersistentData().m_128359_(TYPE, type.name());
    }

    private VillagerCombatData() {
    }
}
