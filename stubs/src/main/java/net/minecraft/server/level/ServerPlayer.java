// Stand-in for Minecraft 1.20.1 (net.minecraft.server.level.ServerPlayer): a connected player with a permission level, messages, advancements, teleports and respawn.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    /** connection */
    public final ServerGamePacketListenerImpl f_8906_;
    /** server */
    public final MinecraftServer f_8924_;
    /** gameMode */
    public final ServerPlayerGameMode f_8941_;
    private final PlayerAdvancements advancements;
    private final int permissionLevel;
    private final List<String> messages = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, int permissionLevel) {
        super(level, profile);
        this.f_8924_ = server;
        this.permissionLevel = permissionLevel;
        this.f_8906_ = new ServerGamePacketListenerImpl(this);
        this.f_8941_ = new ServerPlayerGameMode(this);
        this.advancements = new PlayerAdvancements(this);
    }

    /** serverLevel */
    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    /** getAdvancements */
    public PlayerAdvancements m_8960_() {
        return advancements;
    }

    public int permissionLevel() {
        return permissionLevel;
    }

    @Override
    public boolean m_20310_(int level) {
        return permissionLevel >= level;
    }

    /** sendSystemMessage: the player's chat. */
    @Override
    public void m_213846_(Component message) {
        receive(message.getString());
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        receive(actionBar ? "[action bar] " + message.getString() : message.getString());
    }

    private void receive(String text) {
        synchronized (messages) {
            messages.add(text);
        }
        f_8924_.hostOutput().accept("[to " + m_36316_().getName() + "] " + text);
    }

    /** Everything this player was told, chat and action bar, oldest first. */
    public List<String> messages() {
        synchronized (messages) {
            return List.copyOf(messages);
        }
    }

    /** teleportTo(level, x, y, z, yRot, xRot): another level posts PlayerChangedDimensionEvent. */
    public void m_8999_(ServerLevel target, double x, double y, double z, float yRot, float xRot) {
        Level from = m_9236_();
        m_7678_(x, y, z, yRot, xRot);
        if (from == target) {
            return;
        }
        from.removeEntity(this);
        target.m_7967_(this);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from.m_46472_(), target.m_46472_()));
    }

    /** After a death that was not canceled, the player respawns as a new player object. */
    @Override
    protected void onDied() {
        f_8924_.m_6846_().m_11236_(this, false);
    }
}
