// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.chunk.LevelChunkSection): one 16-high section; here it holds the biomes.
package net.minecraft.world.level.chunk;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;

public class LevelChunkSection {
    private final PalettedContainer<Holder<Biome>> biomes;

    public LevelChunkSection(PalettedContainer<Holder<Biome>> biomes) {
        this.biomes = biomes;
    }

    /** getBiomes */
    public PalettedContainerRO<Holder<Biome>> m_187996_() {
        return biomes;
    }
}
