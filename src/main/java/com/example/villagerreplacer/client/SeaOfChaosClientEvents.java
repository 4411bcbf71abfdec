/*
 * Keeps the two weather values of the client world at 1.0F while the local player is inside the
 * area tested by `SeaOfChaosEvents.inside`, and puts back the earlier values on leaving. The three
 * static fields carry state across ticks: `overriding` marks that values were saved and are being
 * forced.
 */
package com.example.villagerreplacer.client;

import com.example.villagerreplacer.event.SeaOfChaosEvents;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "villager_replacer", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SeaOfChaosClientEvents {
    private static boolean overriding;
    private static float oldRain;
    private static float oldThunder;

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        // With no world or player, the flag is dropped without restoring. The next entry then
        // saves fresh values.
        if (minecraft.f_91073_ == null || minecraft.f_91074_ == null) {
            overriding = false;
            return;
        }
        boolean inside = SeaOfChaosEvents.inside(minecraft.f_91073_, minecraft.f_91074_.m_20183_());
        if (inside) {
            // The values are saved only on the first inside tick, so the forced 1.0F is never
            // saved as the old value.
            if (!overriding) {
                oldRain = minecraft.f_91073_.m_46722_(1.0F);
                oldThunder = minecraft.f_91073_.m_46661_(1.0F);
                overriding = true;
            }
            // Both values are reapplied on every inside tick, not only on entry.
            minecraft.f_91073_.m_46734_(1.0F);
            minecraft.f_91073_.m_46707_(1.0F);
        } else if (overriding) {
            minecraft.f_91073_.m_46734_(oldRain);
            minecraft.f_91073_.m_46707_(oldThunder);
            overriding = false;
        }
    }

    private SeaOfChaosClientEvents() {}
}
