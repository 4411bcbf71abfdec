/*
 * Pushes a level's current sky settings to its players. It builds one CelestialBodySyncPacket from
 * the saved data and sends it to each player separately.
 */
package com.example.villagerreplacer.event;

import com.example.villagerreplacer.data.CelestialBodyData;
import com.example.villagerreplacer.network.CelestialBodySyncPacket;
import com.example.villagerreplacer.network.NetworkHandler;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

public final class CelestialBodyEvents {
    /** Sends the level's celestial settings to every player in it. */
    public static void syncAll(ServerLevel level) {
        // The packet is a snapshot taken at this point, so changes made afterwards need another
        // call to syncAll.
        CelestialBodySyncPacket packet = CelestialBodySyncPacket.of(CelestialBodyData.get(level));
        for (ServerPlayer player : level.m_6907_()) {
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
        }
    }

    private CelestialBodyEvents() {
    }
}
