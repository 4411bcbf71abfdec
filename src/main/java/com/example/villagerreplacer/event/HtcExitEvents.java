/*
 * Sends players who leave the time chamber dimension to the operator-set Overworld exit a few
 * ticks later. changedDimension arms a countdown in the player's persistent data. playerTick
 * decrements it in the END phase and, on its last tick, removes the tag, loads the exit's chunk
 * and teleports the player, keeping their rotation. If the Overworld is missing or no exit is set,
 * the tag is still removed and the player stays where they are.
 */
package com.example.villagerreplacer.event;

import com.example.villagerreplacer.data.HtcExitData;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "villager_replacer", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class HtcExitEvents {
    /**
     * Holds the remaining ticks before the teleport; zero or negative means nothing is pending.
     */
    private static final String PENDING = "VillagerReplacerHtcExitPending";
    private HtcExitEvents() {}

    // When a player leaves the time chamber, wait a few ticks and then move them
    // to the Overworld exit position set by operators.
    @SubscribeEvent
    public static void changedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Only leaving this dimension arms the countdown; arriving in it does nothing.
        if (event.getFrom().m_135782_().toString().equals("dragonminez:time_chamber")) {
            player.getPersistentData().m_128405_(PENDING, 5);
        }
    }

    @SubscribeEvent
    public static void playerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        int ticks = player.getPersistentData().m_128451_(PENDING);
        if (ticks <= 0) return;
        // Starting from 5, ticks at 5, 4, 3 and 2 only decrement, and the teleport happens on the
        // fifth END tick.
        if (ticks > 1) { player.getPersistentData().m_128405_(PENDING, ticks - 1); return; }

        // The tag is removed before the checks below, so a missing exit does not retry on every
        // tick.
        player.getPersistentData().m_128473_(PENDING);
        ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
        if (overworld == null) return;
        HtcExitData data = HtcExitData.get(overworld);
        if (!data.isSet()) return;

        // The coordinates are floored before shifting so negatives land correctly, e.g. x -0.5
        // gives block -1 and chunk -1.
        int chunkX = Mth.m_14107_(data.x()) >> 4;
        int chunkZ = Mth.m_14107_(data.z()) >> 4;
        overworld.m_6325_(chunkX, chunkZ);
        player.m_8999_(overworld, data.x(), data.y(), data.z(), player.m_146908_(), player.m_146909_());
        // Motion is zeroed and f_19789_ is reset right after the teleport.
        player.m_20334_(0.0D, 0.0D, 0.0D);
        player.f_19789_ = 0.0F;
    }
}
