/*
 * Feeds villagers into the Ki Sense scan while that state is active. At the end of each client
 * tick, it gathers living villagers in a 120-block inflated box around the player. It writes each
 * villager's battle power into the scan's private cache map and adds the villager's id to the
 * scan's search set. It also adds the id to the combat set when the distance and visibility checks
 * both pass. The cache map is reached by reflection in `cachedBp`.
 */
package com.example.villagerreplacer.client;

import com.dragonminez.client.systems.kisense.KiSenseScan;
import com.dragonminez.client.systems.kisense.KiSenseState;
import com.example.villagerreplacer.data.VillagerStatsData;

import java.lang.reflect.Field;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "villager_replacer", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VillagerKiSenseCompatEvents {
    /**
     * The field lookup stays cached after the first success. It stays null after a failure, so the
     * lookup is retried each tick.
     */
    private static Field cachedBpField;

    /**
     * With LOWEST priority, this handler runs after higher-priority handlers of the same tick
     * event.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void clientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !KiSenseState.isActive()) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            return;
        }

        Map<Integer, Float> cached = cachedBp();
        // If reflection fails, the whole tick is skipped, so no ids are added without a matching
        // cached power.
        if (cached == null) {
            return;
        }

        for (Villager villager : minecraft.f_91073_.m_6443_(Villager.class,
                new AABB(minecraft.f_91074_.m_20183_()).m_82400_(120.0D),
                LivingEntity::m_6084_)) {
            int id = villager.m_19879_();
            // The power is floored at 1F, so a villager with zero or negative computed power is
            // stored as 1.
            float battlePower = Math.max(1F, VillagerStatsData.battlePower(VillagerStatsData.get(villager)));
            cached.put(id, battlePower);
            KiSenseScan.getSearchEntities().add(id);
            // Both the distance threshold and the visibility check must pass. A villager that is
            // near but not visible stays only in the search set.
            if (minecraft.f_91074_.m_20280_(villager) <= 1600.0D
                    && minecraft.f_91074_.m_142582_(villager)) {
                KiSenseScan.getCombatEntities().add(id);
            }
        }
    }

    // KiSenseScan keeps its battle-power cache in a private field, so it is read reflectively.
    private static Map<Integer, Float> cachedBp() {
        try {
            if (cachedBpField == null) {
                cachedBpField = KiSenseScan.class.getDeclaredField("CACHED_BP");
                cachedBpField.setAccessible(true);
            }
            // The field is static, so it is read with a null receiver. The cast is unchecked, so a
            // map of other types would only fail later, at use.
            return (Map<Integer, Float>) cachedBpField.get(null);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    private VillagerKiSenseCompatEvents() {
    }
}
