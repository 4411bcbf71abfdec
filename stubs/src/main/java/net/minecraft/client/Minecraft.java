// Stand-in for Minecraft 1.20.1 (net.minecraft.client.Minecraft): the client of the integrated server, standing for one server player; its level shows that player's level.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    public static final int GUI_WIDTH = 1280;
    public static final int GUI_HEIGHT = 720;
    private static Minecraft instance;

    /** level / player / screen / font */
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    private final MinecraftServer server;
    private final List<KeyMapping> keyMappings = new ArrayList<>();
    private UUID playerId;

    private Minecraft(MinecraftServer server) {
        this.server = server;
    }

    /** getInstance */
    public static Minecraft m_91087_() {
        return instance;
    }

    /** Host side: starts the client of this server. */
    public static Minecraft start(MinecraftServer server) {
        instance = new Minecraft(server);
        return instance;
    }

    /** Host side: the client plays as this server player from now on. */
    public void bind(ServerPlayer player) {
        playerId = player.m_20148_();
        refreshView();
    }

    /** The server player this client stands for (the current object, also after a respawn). */
    public ServerPlayer serverPlayer() {
        return playerId == null ? null : server.m_6846_().m_11259_(playerId);
    }

    public List<KeyMapping> keyMappings() {
        return keyMappings;
    }

    private void refreshView() {
        ServerPlayer player = serverPlayer();
        if (player == null) {
            f_91073_ = null;
            f_91074_ = null;
            return;
        }
        if (f_91073_ == null || f_91073_.shown() != player.m_284548_()) {
            f_91073_ = new ClientLevel(player.m_284548_());
            f_91074_ = new LocalPlayer(f_91073_, player);
        }
        f_91074_.follow(player);
    }

    /** One client tick: the view follows the player, then ClientTickEvent START and END. */
    public void tick() {
        refreshView();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** setScreen: the new screen is initialised at the GUI size. */
    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) {
            screen.m_6575_(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }
}
