// Stand-in for Minecraft 1.20.1 (net.minecraft.server.level.ServerLevel): a server level with its players, saved data, villages and ticking.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelContents;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level implements ServerLevelAccessor {
    /** A village reaches this far from its centre, as six sections do in the game. */
    private static final int VILLAGE_RADIUS = 96;
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final List<BlockPos> villageCentres = new ArrayList<>();

    public ServerLevel(MinecraftServer server, LevelContents contents, long seed) {
        super(contents, false, seed);
        this.server = server;
    }

    /** The client's view shares these contents. */
    public LevelContents contents() {
        return contents;
    }

    @Override
    public ServerLevel m_6018_() {
        return this;
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : entitySnapshot()) {
            if (entity instanceof ServerPlayer player) {
                players.add(player);
            }
        }
        return players;
    }

    /** getAllEntities: a snapshot. */
    public Iterable<Entity> m_8583_() {
        return entitySnapshot();
    }

    /** getEntity(UUID) */
    public Entity m_8791_(UUID id) {
        return entityById(id);
    }

    /** getDataStorage */
    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    /** getStructureManager */
    public StructureTemplateManager m_215082_() {
        return server.getStructureManager();
    }

    /** getSharedSpawnPos: on the grass at the origin. */
    public BlockPos m_220360_() {
        return new BlockPos(0, GRASS_Y + 1, 0);
    }

    /** Marks a village the host was given. */
    public void addVillage(BlockPos centre) {
        villageCentres.add(centre.m_7949_());
    }

    /** isVillage */
    public boolean m_8802_(BlockPos pos) {
        for (BlockPos centre : villageCentres) {
            if (Math.abs(centre.m_123341_() - pos.m_123341_()) <= VILLAGE_RADIUS && Math.abs(centre.m_123343_() - pos.m_123343_()) <= VILLAGE_RADIUS
                    && Math.abs(centre.m_123342_() - pos.m_123342_()) <= VILLAGE_RADIUS) {
                return true;
            }
        }
        return false;
    }

    /** tick: the clock advances, then every entity but the players (they tick with their connection). */
    public void tick() {
        advanceTime();
        for (Entity entity : entitySnapshot()) {
            if (!(entity instanceof Player) && !entity.m_213877_() && entity.m_9236_() == this) {
                entity.f_19797_++;
                entity.m_8119_();
            }
        }
    }

    @Override
    public String toString() {
        return "ServerLevel[" + m_46472_().m_135782_() + "]";
    }
}
