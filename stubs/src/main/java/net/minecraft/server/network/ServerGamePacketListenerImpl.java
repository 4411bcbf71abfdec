// Stand-in for Minecraft 1.20.1 (net.minecraft.server.network.ServerGamePacketListenerImpl): a player's connection; it records what the player is sent.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    /** player */
    public final ServerPlayer f_9743_;
    private final List<Object> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.f_9743_ = player;
    }

    /** send */
    public void m_9829_(Packet<?> packet) {
        record(packet);
    }

    /** Records any message the player's client was sent, game packets and mod messages alike. */
    public synchronized void record(Object message) {
        sent.add(message);
    }

    /** What this player was sent, oldest first. */
    public synchronized List<Object> sent() {
        return List.copyOf(sent);
    }
}
