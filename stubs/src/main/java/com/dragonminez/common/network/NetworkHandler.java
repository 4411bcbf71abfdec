// Stand-in for DragonMineZ (com.dragonminez.common.network.NetworkHandler): sends DragonMineZ's messages; each player's connection records them.
package com.dragonminez.common.network;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.PacketDistributor;

public final class NetworkHandler {
    public static void sendToPlayer(Object message, ServerPlayer player) {
        // Messages are recorded, not sent to the client as in DragonMineZ.
        player.f_8906_.record(message);
    }

    public static void sendToTrackingEntityAndSelf(Object message, Entity entity) {
        for (ServerPlayer player : PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity).players()) {
            sendToPlayer(message, player);
        }
    }

    private NetworkHandler() {
    }
}
