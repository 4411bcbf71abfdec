// Stand-in for Forge 47 (net.minecraftforge.network.NetworkEvent): the context a message is handled in.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;

        public Context(NetworkDirection direction, ServerPlayer sender) {
            this.sender = sender;
        }

        /** The sending player for client-to-server messages, else null. */
        public ServerPlayer getSender() {
            return sender;
        }

        /** Runs the work on the game thread; the host has one thread, so it runs now. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        public void setPacketHandled(boolean value) {
        }
    }
}
