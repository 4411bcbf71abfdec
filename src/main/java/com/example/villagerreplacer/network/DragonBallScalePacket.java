/*
 * Sends one ball's position, scale and set name to a client. There the handler passes them to
 * ScaledDragonBallRenderer.setScale on the main thread.
 */
package com.example.villagerreplacer.network;

import com.example.villagerreplacer.client.ScaledDragonBallRenderer;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Tells clients the scale and set name of the ball at a position.
 */
public record DragonBallScalePacket(BlockPos pos, int scale, String name) {
    public static void encode(DragonBallScalePacket packet, FriendlyByteBuf buf) {
        // The position travels packed into a long, and decode unpacks it the same way.
        buf.writeLong(packet.pos.m_121878_());
        buf.m_130130_(packet.scale);
        // encode and decode both use a 40-character limit for the name, and the two limits must
        // stay equal.
        buf.m_130072_(packet.name, 40);
    }

    public static DragonBallScalePacket decode(FriendlyByteBuf buf) {
        return new DragonBallScalePacket(BlockPos.m_122022_(buf.readLong()), buf.m_130242_(), buf.m_130136_(40));
    }

    public static void handle(DragonBallScalePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> ScaledDragonBallRenderer.setScale(packet.pos, packet.scale, packet.name));
        context.setPacketHandled(true);
    }
}
