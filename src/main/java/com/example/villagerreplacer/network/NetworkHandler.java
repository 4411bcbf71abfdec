/*
 * Creates the mod's single network channel and gives each of the three packet types a fixed
 * message id, along with its encode, decode and handle methods.
 */
package com.example.villagerreplacer.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkHandler {
    private static final String VERSION = "1";
    /**
     * Client and server accept each other only when their version strings match exactly.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("villager_replacer", "main"), () -> VERSION, VERSION::equals, VERSION::equals);

    public static void register() {
        // Ids 0, 1 and 2 must match on both sides; giving an id to a different class would mix up
        // messages.
        CHANNEL.registerMessage(0, CreateDragonBallSetPacket.class, CreateDragonBallSetPacket::encode,
                CreateDragonBallSetPacket::decode, CreateDragonBallSetPacket::handle);
        CHANNEL.registerMessage(1, DragonBallScalePacket.class, DragonBallScalePacket::encode,
                DragonBallScalePacket::decode, DragonBallScalePacket::handle);
        CHANNEL.registerMessage(2, CelestialBodySyncPacket.class, CelestialBodySyncPacket::encode,
                CelestialBodySyncPacket::decode, CelestialBodySyncPacket::handle);
    }

    private NetworkHandler() {
    }
}
