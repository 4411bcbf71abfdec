// Stand-in for Minecraft 1.20.1 (net.minecraft.client.player.LocalPlayer): the client's player; it follows its server player, whose synced data it reads.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public class LocalPlayer extends Player {
    private ServerPlayer source;

    public LocalPlayer(ClientLevel level, ServerPlayer source) {
        super(level, source.m_36316_());
        this.source = source;
    }

    /** Takes the server player's position, as the game's movement sync would. */
    public void follow(ServerPlayer player) {
        source = player;
        m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
    }

    /** The server player's capabilities stand for the data the server syncs to this client. */
    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability) {
        return source.getCapability(capability);
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        source.m_5661_(message, actionBar);
    }
}
