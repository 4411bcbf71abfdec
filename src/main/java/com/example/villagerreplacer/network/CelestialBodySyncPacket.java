/*
 * Carries the seven sky settings from server to client. of copies them out of CelestialBodyData,
 * and encode and decode move them over the wire in field order. handle stores the received packet
 * in a static field, which clientSky returns.
 */
package com.example.villagerreplacer.network;

import com.example.villagerreplacer.data.CelestialBodyData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * A level's celestial settings, sent to the players in it. The client keeps the latest one it received.
 */
public record CelestialBodySyncPacket(float sunSize, float moonSize, int sunVariant, int moonVariant, int ringVariant,
                                      int ringAmount, int extraSuns) {
    /**
     * Starts from a fresh CelestialBodyData, so before any sync the client sees the vanilla sky.
     * volatile makes each new value visible to every reading thread.
     */
    private static volatile CelestialBodySyncPacket clientSky = of(new CelestialBodyData());

    public static CelestialBodySyncPacket of(CelestialBodyData data) {
        return new CelestialBodySyncPacket(data.sunSize, data.moonSize, data.sunVariant, data.moonVariant,
                data.ringVariant, data.ringAmount, data.extraSuns);
    }

    /** The settings of the level the client is in, as last synced. */
    public static CelestialBodySyncPacket clientSky() {
        return clientSky;
    }

    public static void encode(CelestialBodySyncPacket packet, FriendlyByteBuf buf) {
        buf.writeFloat(packet.sunSize);
        buf.writeFloat(packet.moonSize);
        // decode must read in this exact order: two floats, then five ints.
        buf.m_130130_(packet.sunVariant);
        buf.m_130130_(packet.moonVariant);
        buf.m_130130_(packet.ringVariant);
        buf.m_130130_(packet.ringAmount);
        buf.m_130130_(packet.extraSuns);
    }

    public static CelestialBodySyncPacket decode(FriendlyByteBuf buf) {
        return new CelestialBodySyncPacket(buf.readFloat(), buf.readFloat(), buf.m_130242_(), buf.m_130242_(),
                buf.m_130242_(), buf.m_130242_(), buf.m_130242_());
    }

    public static void handle(CelestialBodySyncPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The assignment is queued to run on the main thread rather than the network thread.
        context.enqueueWork(() -> clientSky = packet);
        context.setPacketHandled(true);
    }
}
