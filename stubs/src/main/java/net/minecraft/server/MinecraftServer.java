// Stand-in for Minecraft 1.20.1 (net.minecraft.server.MinecraftServer): the integrated server with its levels, players, commands, chat and tick loop.
package net.minecraft.server;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer implements CommandSource {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final StructureTemplateManager structureManager = new StructureTemplateManager();
    private final ServerAdvancementManager advancements;
    private final Consumer<String> output;

    public MinecraftServer(ServerAdvancementManager advancements, Consumer<String> output) {
        this.advancements = advancements;
        this.output = output;
    }

    /** Adds a level; the host adds them before the server starts. */
    public void addLevel(ServerLevel level) {
        levels.put(level.m_46472_(), level);
    }

    /** Where everything the server says is printed. */
    public Consumer<String> hostOutput() {
        return output;
    }

    /** overworld / getLevel / getAllLevels */
    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    public ServerLevel m_129880_(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public Iterable<ServerLevel> m_129785_() {
        return levels.values();
    }

    public Collection<ServerLevel> levels() {
        return levels.values();
    }

    /** getPlayerList / getCommands / getAdvancements / getStructureManager */
    public PlayerList m_6846_() {
        return playerList;
    }

    public Commands m_129892_() {
        return commands;
    }

    public ServerAdvancementManager m_129889_() {
        return advancements;
    }

    public StructureTemplateManager getStructureManager() {
        return structureManager;
    }

    /** createCommandSourceStack: the server itself, at permission level 4. */
    public CommandSourceStack m_129893_() {
        // With no overworld this throws, whereas Minecraft falls back to the origin for the
        // position.
        ServerLevel overworld = m_129783_();
        BlockPos spawn = overworld.m_220360_();
        return new CommandSourceStack(this, new Vec3(spawn.m_123341_(), spawn.m_123342_(), spawn.m_123343_()), overworld, 4, this, null);
    }

    @Override
    public void m_213846_(Component message) {
        output.accept("[Server] " + message.getString());
    }

    /** A chat line from a player: ServerChatEvent, and unless canceled it goes to everyone. */
    public void chat(ServerPlayer player, String text) {
        Component message = Component.m_237113_("<" + player.m_36316_().getName() + "> " + text);
        ServerChatEvent event = new ServerChatEvent(player, text, message);
        if (!MinecraftForge.EVENT_BUS.post(event)) {
            // Chat goes out as a plain system message to each player here; Minecraft broadcasts it
            // as a signed chat message decorated by its chat type.
            playerList.m_240416_(event.getMessage(), false);
        }
    }

    /** One server tick: the levels and their entities, then the players, between ServerTickEvent START and END. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : levels.values()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, level));
            level.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
        }
        for (ServerPlayer player : java.util.List.copyOf(playerList.m_11314_())) {
            if (!player.m_213877_() && playerList.m_11314_().contains(player)) {
                player.f_19797_++;
                player.m_8119_();
            }
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /** Saves every level's dirty data. */
    public void saveAll() {
        // Only each level's saved-data storage is written here; Minecraft's save also writes
        // chunks, players and level data.
        levels.values().forEach(level -> level.m_8895_().m_78151_());
    }
}
