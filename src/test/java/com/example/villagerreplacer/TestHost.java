/*
 * Shared helpers over a single Host per JVM: start clears the config and dragonballs folders and
 * starts the host only when none is running, and later calls return that same host. The other
 * helpers look up or join players, read their stats capability and last chat line, filter the
 * packets sent to them, add villagers, and record the scales a renderer applies. Every test class
 * that uses them therefore shares one world and one set of players.
 */
package com.example.villagerreplacer;

import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.mojang.blaze3d.vertex.PoseStack;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;

import standin.Host;

/** Starts the stand-in host once per test JVM, in a clean game folder, with the mod loaded as Forge loads it. */
public final class TestHost {
    public static Host start(String... optionalMods) throws Exception {
        // Only the first call clears and starts; optionalMods passed on later calls are ignored,
        // so the first class to start decides which optional mods load.
        if (Host.get() == null) {
            for (String folder : List.of("config", "dragonballs")) {
                Path path = Paths.get(folder);
                if (Files.exists(path)) {
                    try (Stream<Path> walk = Files.walk(path)) {
                        // Reverse order visits children before their parents, so each directory is
                        // already empty when its own delete runs.
                        walk.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
                    }
                }
            }
            // Host output lines are discarded.
            Host.start(line -> { }, optionalMods);
        }
        return Host.get();
    }

    public static ServerPlayer player(String name, int permissionLevel) {
        ServerPlayer player = Host.get().player(name);
        // An existing player keeps the permission level it joined with; permissionLevel applies
        // only when the name is new.
        return player != null ? player : Host.get().join(name, permissionLevel);
    }

    public static StatsData stats(ServerPlayer player) {
        // Null when the player carries no stats capability.
        return player.getCapability(StatsCapability.INSTANCE).orElse(null);
    }

    public static String lastMessage(ServerPlayer player) {
        List<String> messages = player.messages();
        // Empty string when the player has received no messages yet.
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1);
    }

    public static <T> List<T> sent(ServerPlayer player, Class<T> type) {
        // Keeps only packets of the requested type, in the order sent() returns them.
        return player.f_8906_.sent().stream().filter(type::isInstance).map(type::cast).toList();
    }

    /** A villager added to the level on the grass at x, z. */
    public static Villager villager(ServerLevel level, double x, double z) {
        Villager villager = EntityType.f_20492_.m_20615_(level);
        villager.m_6034_(x, 65, z);
        level.m_7967_(villager);
        return villager;
    }

    /** A pose stack that records the x factor of every scale applied to it. */
    public static PoseStack recordingScales(List<Float> scales) {
        return new PoseStack() {
            @Override
            public void m_85841_(float x, float y, float z) {
                scales.add(x);
                // The real scale still runs, so the pose stack's state stays as the renderer
                // expects.
                super.m_85841_(x, y, z);
            }
        };
    }

    private TestHost() {
    }
}
