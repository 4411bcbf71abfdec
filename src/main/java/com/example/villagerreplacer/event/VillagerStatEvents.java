package com.example.villagerreplacer.event;

import com.example.villagerreplacer.data.VillagerStatsData;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "villager_replacer", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VillagerStatEvents {

    /** A villager joining a server level gets its stats rolled (or migrated) once, then applied. */
    @SubscribeEvent
    public static void joined(EntityJoinLevelEvent event) {
        if (event.getEntity() instanceof Villager villager && !event.getLevel().f_46443_) {
            VillagerStatsData.initializeRandom(villager);
            refresh(villager);
        }
    }

    /**
     * Applies the stats to the villager's attributes: max health is 20 plus 2 per vitality point.
     * Health above the new maximum is cut to it.
     */
    public static void refresh(Villager villager) {
        VillagerStatsData.Values stats = VillagerStatsData.get(villager);
        villager.m_21051_(Attributes.f_22276_).m_22100_(20.0D + 2.0D * stats.vitality());
        villager.m_21153_(Math.min(villager.m_21223_(), villager.m_21233_()));
    }

    private VillagerStatEvents() {
    }
}
