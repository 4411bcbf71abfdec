// Stand-in for Minecraft 1.20.1 (net.minecraft.client.multiplayer.ClientLevel): the client's view of a server level; same blocks and entities, its own weather.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ServerLevel shown;

    public ClientLevel(ServerLevel shown) {
        super(shown.contents(), true, 0L);
        this.shown = shown;
        m_46734_(shown.m_46722_(1.0F));
    }

    /** The server level this view shows. */
    public ServerLevel shown() {
        return shown;
    }

    @Override
    public MinecraftServer m_7654_() {
        return null;
    }

    @Override
    public List<Player> m_6907_() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : entitySnapshot()) {
            if (entity instanceof Player player) {
                players.add(player);
            }
        }
        return players;
    }
}
