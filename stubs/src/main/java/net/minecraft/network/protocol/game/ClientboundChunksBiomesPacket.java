// Stand-in for Minecraft 1.20.1 (net.minecraft.network.protocol.game.ClientboundChunksBiomesPacket): tells clients which chunks' biomes changed.
package net.minecraft.network.protocol.game;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.chunk.LevelChunk;

public record ClientboundChunksBiomesPacket(List<long[]> chunks) implements Packet<Object> {
    /** forChunks */
    public static ClientboundChunksBiomesPacket m_274415_(List<LevelChunk> changed) {
        List<long[]> positions = new ArrayList<>();
        for (LevelChunk chunk : changed) {
            // Keeps only chunk coordinates; Minecraft also sends each chunk's biome data.
            positions.add(new long[] {chunk.chunkX(), chunk.chunkZ()});
        }
        return new ClientboundChunksBiomesPacket(positions);
    }
}
