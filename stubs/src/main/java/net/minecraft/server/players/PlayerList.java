// Stand-in for Minecraft 1.20.1 (net.minecraft.server.players.PlayerList): the online players; joining, respawning and broadcasting.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** getPlayers */
    public List<ServerPlayer> m_11314_() {
        return players;
    }

    /** getPlayerByName: ignores case. */
    public ServerPlayer m_11255_(String name) {
        for (ServerPlayer player : players) {
            if (player.m_36316_().getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    /** getPlayer(UUID) */
    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer player : players) {
            if (player.m_20148_().equals(id)) {
                return player;
            }
        }
        return null;
    }

    /** A player joins at the overworld spawn; the data packs are synced to them. */
    public ServerPlayer join(String name, int permissionLevel) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        ServerLevel overworld = server.m_129783_();
        ServerPlayer player = new ServerPlayer(server, overworld, new GameProfile(id, name), permissionLevel);
        BlockPos spawn = overworld.m_220360_();
        player.m_6034_(spawn.m_123341_() + 0.5D, spawn.m_123342_(), spawn.m_123343_() + 0.5D);
        players.add(player);
        overworld.m_7967_(player);
        m_240416_(Component.m_237113_(name + " joined the game"), false);
        // No PlayerLoggedInEvent is posted here, whereas Forge posts one when a player joins.
        MinecraftForge.EVENT_BUS.post(new OnDatapackSyncEvent(this, player));
        return player;
    }

    /** respawn: a new player object at the overworld spawn; PlayerEvent.Clone carries the old one over. */
    public ServerPlayer m_11236_(ServerPlayer old, boolean keepEverything) {
        ServerLevel overworld = server.m_129783_();
        ServerPlayer player = new ServerPlayer(server, overworld, old.m_36316_(), old.permissionLevel());
        BlockPos spawn = overworld.m_220360_();
        player.m_6034_(spawn.m_123341_() + 0.5D, spawn.m_123342_(), spawn.m_123343_() + 0.5D);
        // Nothing is copied from the old player and no PlayerRespawnEvent follows in this stub;
        // Minecraft restores the player's data and uses their respawn point.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, !keepEverything));
        old.m_9236_().removeEntity(old);
        players.set(players.indexOf(old), player);
        overworld.m_7967_(player);
        return player;
    }

    /** broadcastSystemMessage */
    public void m_240416_(Component message, boolean overlay) {
        // Only players receive it here; Minecraft also logs the message on the server console.
        for (ServerPlayer player : players) {
            player.m_213846_(message);
        }
    }
}
