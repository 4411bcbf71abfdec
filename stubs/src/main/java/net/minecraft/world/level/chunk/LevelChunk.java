// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.chunk.LevelChunk): a 16x16 column of sections, its biomes filled from the level's defaults.
package net.minecraft.world.level.chunk;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

public class LevelChunk extends ChunkAccess {
    private final ResourceKey<Level> dimension;
    private final int chunkX;
    private final int chunkZ;

    public LevelChunk(ResourceKey<Level> dimension, int chunkX, int chunkZ, int sectionCount, Function<BlockPos, Holder<Biome>> defaultBiome) {
        super(new LevelChunkSection[sectionCount]);
        this.dimension = dimension;
        this.chunkX = chunkX;
        this.chunkZ = chunkZ;
        for (int i = 0; i < sectionCount; i++) {
            PalettedContainer<Holder<Biome>> biomes = new PalettedContainer<>(defaultBiome.apply(new BlockPos(chunkX << 4, 0, chunkZ << 4)));
            for (int x = 0; x < 4; x++) {
                for (int z = 0; z < 4; z++) {
                    // Samples each 4-block column once at y 0 and repeats it at every height and
                    // section, so biomes start the same at every height, unlike Minecraft.
                    Holder<Biome> biome = defaultBiome.apply(new BlockPos((chunkX << 4) + x * 4, 0, (chunkZ << 4) + z * 4));
                    for (int y = 0; y < 4; y++) {
                        biomes.m_156470_(x, y, z, biome);
                    }
                }
            }
            sections[i] = new LevelChunkSection(biomes);
        }
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public int chunkX() {
        return chunkX;
    }

    public int chunkZ() {
        return chunkZ;
    }
}
