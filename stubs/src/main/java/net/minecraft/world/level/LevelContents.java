// Stand-in host part of Minecraft 1.20.1's level: what a server level and the client's view of it share (blocks, chunks, entities, time).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

public final class LevelContents {
    final ResourceKey<Level> dimension;
    final RegistryAccess registryAccess;
    final Function<BlockPos, Holder<Biome>> defaultBiome;
    final Map<Long, BlockState> changedBlocks = new HashMap<>();
    final Map<Long, Integer> columnTops = new HashMap<>();
    final Set<Long> lightSources = new HashSet<>();
    final Map<Long, BlockEntity> blockEntities = new HashMap<>();
    final Map<Long, LevelChunk> chunks = new HashMap<>();
    final List<Entity> entities = new ArrayList<>();
    final Map<java.util.UUID, Entity> entitiesById = new LinkedHashMap<>();
    long gameTime;

    public LevelContents(ResourceKey<Level> dimension, RegistryAccess registryAccess, Function<BlockPos, Holder<Biome>> defaultBiome) {
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.defaultBiome = defaultBiome;
    }
}
