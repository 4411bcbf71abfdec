// Stand-in for Forge 47 (net.minecraftforge.server.ServerLifecycleHooks): the running server.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleHooks {
    private static MinecraftServer current;

    public static MinecraftServer getCurrentServer() {
        return current;
    }

    /** Host side: the server that has started. */
    public static void setCurrentServer(MinecraftServer server) {
        current = server;
    }

    private ServerLifecycleHooks() {
    }
}
