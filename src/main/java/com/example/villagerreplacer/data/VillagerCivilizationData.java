package com.example.villagerreplacer.data;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.npc.Villager;

public final class VillagerCivilizationData {
    /**
     * The job follows the village roles VillageJudgeEvents stores: the leader, the judge, then the two
     * guards. Null for every other villager.
     */
    public static VillagerJob getJob(Villager villager) {
        CompoundTag data = villager.getPersistentData();
        if (data.m_128471_("dmz_village_leader")) {
            return VillagerJob.LEADER;
        }
        if (data.m_128471_("dmz_village_judge")) {
            return VillagerJob.JUDGE;
        }
        return data.m_128471_("dmz_village_guard") ? VillagerJob.ROYAL_GUARD : null;
    }

    private VillagerCivilizationData() {
    }
}
