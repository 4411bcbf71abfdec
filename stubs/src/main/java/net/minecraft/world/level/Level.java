// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.Level): a flat world of blocks, biomes, light, weather and entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.level.ExplosionEvent;

public abstract class Level implements LevelAccessor {
    /** OVERWORLD */
    public static final ResourceKey<Level> f_46428_ = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");
    /** The flat terrain: bedrock at the bottom, stone, three dirt, grass at GRASS_Y. */
    public static final int MIN_Y = -64;
    public static final int MAX_Y = 320;
    public static final int GRASS_Y = 64;

    /** random */
    public final RandomSource f_46441_;
    /** isClientSide */
    public final boolean f_46443_;
    protected final LevelContents contents;
    private final WorldBorder border = new WorldBorder();
    private DamageSources damageSources;
    private float rainLevel;
    private float thunderLevel;

    protected Level(LevelContents contents, boolean clientSide, long seed) {
        this.contents = contents;
        this.f_46443_ = clientSide;
        this.f_46441_ = RandomSource.m_216335_(seed);
    }

    private static ResourceKey<Level> key(String name) {
        return ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", name));
    }

    /** dimension */
    public ResourceKey<Level> m_46472_() {
        return contents.dimension;
    }

    /** getServer */
    public abstract MinecraftServer m_7654_();

    /** players */
    public abstract List<? extends Player> m_6907_();

    /** registryAccess */
    public RegistryAccess m_9598_() {
        return contents.registryAccess;
    }

    /** damageSources */
    public DamageSources m_269111_() {
        if (damageSources == null) {
            damageSources = new DamageSources(contents.registryAccess);
        }
        return damageSources;
    }

    /** getGameTime / getDayTime */
    public long m_46467_() {
        return contents.gameTime;
    }

    /**
     * Day time is the game time here; Minecraft keeps a separate day time that commands and
     * sleeping change.
     */
    public long m_46468_() {
        return contents.gameTime;
    }

    /** Advances the clock by one tick. */
    protected void advanceTime() {
        contents.gameTime++;
    }

    /** getMinBuildHeight / getMaxBuildHeight / getSeaLevel */
    public int m_141937_() {
        return MIN_Y;
    }

    public int m_151558_() {
        return MAX_Y;
    }

    public int m_5736_() {
        return 63;
    }

    /** getWorldBorder */
    public WorldBorder m_6857_() {
        return border;
    }

    /**
     * Every column gets the same flat layers, whatever its biome or position, unlike Minecraft's
     * generated terrain.
     */
    private static BlockState terrain(int y) {
        if (y == MIN_Y) {
            return Blocks.BEDROCK.m_49966_();
        }
        if (y < GRASS_Y - 3) {
            return Blocks.STONE.m_49966_();
        }
        return y < GRASS_Y ? Blocks.DIRT.m_49966_() : y == GRASS_Y ? Blocks.GRASS_BLOCK.m_49966_() : Blocks.f_50016_.m_49966_();
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        if (pos.m_123342_() < MIN_Y || pos.m_123342_() >= MAX_Y) {
            return Blocks.f_50016_.m_49966_();
        }
        BlockState changed = contents.changedBlocks.get(pos.m_121878_());
        return changed != null ? changed : terrain(pos.m_123342_());
    }

    @Override
    public FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).m_60819_();
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return contents.blockEntities.get(pos.m_121878_());
    }

    /** setBlock: stores the change, replaces the block entity; false when nothing changed. */
    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored: no neighbour updates, no client sync and no onPlace or onRemove
        // calls, unlike Minecraft.
        int y = pos.m_123342_();
        if (y < MIN_Y || y >= MAX_Y || m_8055_(pos) == state) {
            return false;
        }
        long key = pos.m_121878_();
        if (state == terrain(y)) {
            contents.changedBlocks.remove(key);
        } else {
            contents.changedBlocks.put(key, state);
        }
        long column = BlockPos.m_121882_(pos.m_123341_(), 0, pos.m_123343_());
        if (!state.m_60795_()) {
            contents.columnTops.merge(column, y, Math::max);
        }
        if (state.m_60791_() > 0) {
            contents.lightSources.add(key);
        } else {
            contents.lightSources.remove(key);
        }
        contents.blockEntities.remove(key);
        if (state.m_60734_() instanceof EntityBlock entityBlock) {
            BlockEntity blockEntity = entityBlock.m_142194_(pos.m_7949_(), state);
            if (blockEntity != null) {
                blockEntity.m_142339_(this);
                contents.blockEntities.put(key, blockEntity);
            }
        }
        m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4).m_8092_(true);
        return true;
    }

    /** setBlockAndUpdate */
    public boolean m_46597_(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, 3);
    }

    /** removeBlock */
    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /** sendBlockUpdated: clients here read the same blocks, so there is nothing to send. */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** getHeight: the y just above the highest block of the heightmap's kind. */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        int top = Math.max(GRASS_Y, contents.columnTops.getOrDefault(BlockPos.m_121882_(x, 0, z), MIN_Y));
        for (int y = top; y >= MIN_Y; y--) {
            if (type.m_64299_().test(m_8055_(new BlockPos(x, y, z)))) {
                return y + 1;
            }
        }
        return MIN_Y;
    }

    /** getHeightmapPos */
    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_());
    }

    /** getChunk: made on first use, its biomes from the level's defaults. */
    public LevelChunk m_6325_(int chunkX, int chunkZ) {
        long key = BlockPos.m_121882_(chunkX, 0, chunkZ);
        LevelChunk chunk = contents.chunks.get(key);
        if (chunk == null) {
            chunk = new LevelChunk(contents.dimension, chunkX, chunkZ, (MAX_Y - MIN_Y) >> 4, contents.defaultBiome);
            contents.chunks.put(key, chunk);
        }
        return chunk;
    }

    /** getChunkAt */
    public LevelChunk m_46745_(BlockPos pos) {
        return m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    /** hasChunkAt: whether the chunk has been loaded. */
    public boolean m_46805_(BlockPos pos) {
        return contents.chunks.containsKey(BlockPos.m_121882_(pos.m_123341_() >> 4, 0, pos.m_123343_() >> 4));
    }

    /** getBiome: the 4x4x4 cell of the chunk section. */
    public Holder<Biome> m_204166_(BlockPos pos) {
        int y = Math.max(MIN_Y, Math.min(MAX_Y - 1, pos.m_123342_()));
        LevelChunk chunk = m_46745_(pos);
        return chunk.m_7103_()[(y - MIN_Y) >> 4].m_187996_().m_63087_((pos.m_123341_() >> 2) & 3, (y >> 2) & 3, (pos.m_123343_() >> 2) & 3);
    }

    /** getBrightness: sky light where the sky is open; block light falls by one per block from each source. */
    public int m_45517_(LightLayer layer, BlockPos pos) {
        if (layer == LightLayer.SKY) {
            // Sky light is 15 or 0 here; in Minecraft it also spreads under cover, falling by one
            // per block.
            return pos.m_123342_() >= m_6924_(Heightmap.Types.MOTION_BLOCKING, pos.m_123341_(), pos.m_123343_()) ? 15 : 0;
        }
        int light = 0;
        // Block light passes through solid blocks here, unlike Minecraft, where opaque blocks stop
        // it.
        for (long source : contents.lightSources) {
            BlockPos at = BlockPos.m_122022_(source);
            int distance = Math.abs(at.m_123341_() - pos.m_123341_()) + Math.abs(at.m_123342_() - pos.m_123342_())
                    + Math.abs(at.m_123343_() - pos.m_123343_());
            light = Math.max(light, m_8055_(at).m_60791_() - distance);
        }
        return light;
    }

    private int skyDarken() {
        // A step from 0 to 11 that ignores rain and thunder; Minecraft's darkening changes
        // smoothly with sun angle and weather.
        long time = m_46468_() % 24000L;
        return time >= 13000L && time < 23000L ? 11 : 0;
    }

    /** getMaxLocalRawBrightness */
    public int m_46803_(BlockPos pos) {
        return Math.max(m_45517_(LightLayer.SKY, pos) - skyDarken(), m_45517_(LightLayer.BLOCK, pos));
    }

    /** isDay */
    public boolean m_46461_() {
        return skyDarken() < 4;
    }

    /** getRainLevel / setRainLevel / getThunderLevel / setThunderLevel */
    public float m_46722_(float partialTick) {
        // The partial tick is ignored; Minecraft blends the previous and current rain levels.
        return rainLevel;
    }

    public void m_46734_(float value) {
        rainLevel = Math.max(0.0F, Math.min(1.0F, value));
    }

    public float m_46661_(float partialTick) {
        return thunderLevel * m_46722_(partialTick);
    }

    public void m_46707_(float value) {
        thunderLevel = Math.max(0.0F, Math.min(1.0F, value));
    }

    /** addFreshEntity: posts EntityJoinLevelEvent; a canceled join adds nothing. */
    public boolean m_7967_(Entity entity) {
        // Only this same entity is refused; another entity with a taken UUID is added and replaces
        // the by-id entry, where Minecraft refuses it.
        if (entity.m_213877_() || contents.entities.contains(entity)) {
            return false;
        }
        entity.m_284535_(this);
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) {
            return false;
        }
        contents.entities.add(entity);
        contents.entitiesById.put(entity.m_20148_(), entity);
        return true;
    }

    /** Takes the entity out of this level's lists. */
    public void removeEntity(Entity entity) {
        contents.entities.remove(entity);
        contents.entitiesById.remove(entity.m_20148_(), entity);
    }

    /** A copy of the entities in this level, safe to iterate while they change. */
    public List<Entity> entitySnapshot() {
        return List.copyOf(contents.entities);
    }

    public Entity entityById(java.util.UUID id) {
        return contents.entitiesById.get(id);
    }

    /** getEntitiesOfClass */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : contents.entities) {
            // Only the entity's position must lie in the box; Minecraft tests whether its bounding
            // box meets the box.
            if (type.isInstance(entity) && box.m_82393_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_())
                    && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    /** getNearestPlayer: the nearest non-spectator within the distance (any distance when negative). */
    public Player m_45930_(Entity from, double distance) {
        Player nearest = null;
        double best = Double.MAX_VALUE;
        for (Player player : m_6907_()) {
            double squared = player.m_20280_(from);
            if (!player.m_5833_() && (distance < 0.0D || squared < distance * distance) && squared < best) {
                best = squared;
                nearest = player;
            }
        }
        return nearest;
    }

    /** explode: posts ExplosionEvent.Detonate with the blocks in the radius, then breaks the blocks left in its list. */
    public Explosion explode(Entity source, double x, double y, double z, float radius) {
        Explosion explosion = new Explosion(source, new Vec3(x, y, z), radius);
        int r = (int) Math.ceil(radius);
        BlockPos center = BlockPos.m_274446_(explosion.getPosition());
        for (BlockPos pos : BlockPos.m_121976_(center.m_123341_() - r, center.m_123342_() - r, center.m_123343_() - r,
                center.m_123341_() + r, center.m_123342_() + r, center.m_123343_() + r)) {
            BlockState state = m_8055_(pos);
            // Every non-air block in the sphere except bedrock is listed, ignoring blast
            // resistance, whereas Minecraft casts rays that resistance stops.
            if (pos.m_123331_(center) <= radius * radius && !state.m_60795_() && !state.m_60713_(Blocks.BEDROCK)) {
                explosion.m_46081_().add(pos.m_7949_());
            }
        }
        // No ExplosionEvent.Start is posted before this, unlike Forge.
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(this, explosion));
        for (BlockPos pos : explosion.m_46081_()) {
            // Blocks vanish without drops, and no entity is hurt or pushed, unlike Minecraft.
            m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        }
        return explosion;
    }
}
