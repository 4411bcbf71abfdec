// Stand-in for Forge 47 (net.minecraftforge.network.PacketDistributor): which players a message goes to.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.server.ServerLifecycleHooks;

public class PacketDistributor<T> {
    /** How far players track chunks, in chunks. */
    private static final int VIEW_DISTANCE = 10;

    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>((server, player) -> List.of(player));
    public static final PacketDistributor<LevelChunk> TRACKING_CHUNK = new PacketDistributor<>((server, chunk) -> {
        List<ServerPlayer> players = new ArrayList<>();
        ServerLevel level = server.m_129880_(chunk.dimension());
        for (ServerPlayer player : level == null ? List.<ServerPlayer>of() : level.m_6907_()) {
            // A fixed 10-chunk square stands in for Forge's chunk map, which knows who actually
            // tracks the chunk.
            if (Math.abs((player.m_146903_() >> 4) - chunk.chunkX()) <= VIEW_DISTANCE
                    && Math.abs((player.m_146907_() >> 4) - chunk.chunkZ()) <= VIEW_DISTANCE) {
                players.add(player);
            }
        }
        return players;
    });
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>((server, entity) -> {
        List<ServerPlayer> players = new ArrayList<>();
        for (ServerPlayer player : ((ServerLevel) entity.m_9236_()).m_6907_()) {
            // A fixed 160-block radius replaces Forge's entity tracker and its per-type tracking
            // range.
            if (player == entity || player.m_20280_(entity) <= VIEW_DISTANCE * 16.0D * VIEW_DISTANCE * 16.0D) {
                players.add(player);
            }
        }
        return players;
    });

    private final BiFunction<MinecraftServer, T, List<ServerPlayer>> resolver;

    private PacketDistributor(BiFunction<MinecraftServer, T, List<ServerPlayer>> resolver) {
        this.resolver = resolver;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(() -> resolver.apply(ServerLifecycleHooks.getCurrentServer(), input.get()));
    }

    public static final class PacketTarget {
        private final Supplier<List<ServerPlayer>> players;

        PacketTarget(Supplier<List<ServerPlayer>> players) {
            this.players = players;
        }

        /** The players this target resolves to now. */
        public List<ServerPlayer> players() {
            return players.get();
        }
    }
}
