/*
 * Gives a player a command that turns the connected area of the biome under them into Sea Of
 * Chaos, running as one job per player spread across server ticks. start finds the surface block
 * under the player, reads its biome key and stores a Job in JOBS keyed by the player's UUID. On
 * each server tick end a job either scans or applies. scan floods breadth-first over 4×4-block
 * cells through their four neighbours while the surface biome matches. buildChunks then groups
 * matched cells per chunk as 16-bit masks, nearest first. apply rewrites those columns in a
 * bounded number of chunks per tick and sends the changed chunks to players in the level. A job
 * leaves JOBS once apply reports that it is done.
 */
package com.example.villagerreplacer.event;

import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundChunksBiomesPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.chunk.PalettedContainer;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Replaces only the source biome that is directly connected to the executor's
 * position. Other deserts, oceans, mountains, or forests elsewhere are left
 * unchanged. Work is flood-filled and spread across server ticks so the command
 * never blocks the main server thread while scanning the connected area.
 */
@Mod.EventBusSubscriber(modid = "villager_replacer", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ConnectedBiomeCommands {
    /**
     * Cells dequeued per job per tick, whether or not they match.
     */
    private static final int SCAN_PER_TICK = 4096;
    /**
     * Chunks rewritten per job per tick.
     */
    private static final int CHUNKS_PER_TICK = 32;
    /**
     * Limit on matched cells, 2^20; at 16 cells per chunk that is up to 65,536 chunks of area.
     */
    private static final int MAX_CELLS = 1_048_576;
    /**
     * One job per player UUID; read and changed only from the command and server-tick handlers.
     */
    private static final Map<UUID, Job> JOBS = new HashMap<>();

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.m_82127_("dmzdb")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("biome")
                        .then(Commands.m_82127_("replace_here")
                                .then(Commands.m_82127_("sea_of_chaos")
                                        .executes(ConnectedBiomeCommands::start)))));
    }

    private static int start(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        ServerPlayer player;
        try {
            // If getting a player from the source throws, for example when run from a non-player
            // source, the catch reports the error and returns 0.
            player = source.m_81375_();
        } catch (Exception exception) {
            source.m_81352_(Component.m_237113_("A player must run this command."));
            return 0;
        }

        // The same player cannot start another job until apply finishes and tick removes theirs.
        if (JOBS.containsKey(player.m_20148_())) {
            source.m_81352_(Component.m_237113_("Your connected-biome replacement is already running."));
            return 0;
        }

        ServerLevel level = player.m_284548_();
        BlockPos origin = surface(level, player.m_20183_().m_123341_(), player.m_20183_().m_123343_());
        Optional<ResourceKey<Biome>> sourceBiome = level.m_204166_(origin).m_203543_();
        if (sourceBiome.isEmpty()) {
            source.m_81352_(Component.m_237113_("The biome beneath you has no registry ID."));
            return 0;
        }

        // floorDiv by 4 maps block coordinates to biome cells and rounds negatives down: x = -1
        // gives cell -1, x = 5 gives cell 1.
        int originQx = Math.floorDiv(origin.m_123341_(), 4);
        int originQz = Math.floorDiv(origin.m_123343_(), 4);
        Job job = new Job(player.m_20148_(), source, level, sourceBiome.get(), originQx, originQz);
        job.enqueue(originQx, originQz);
        JOBS.put(player.m_20148_(), job);
        source.m_288197_(() -> Component.m_237113_("Scanning the connected " + sourceBiome.get().m_135782_()
                + " biome beneath you. Separated areas will not be changed."), false);
        return 1;
    }

    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent event) {
        // Only the END phase does work, and each job takes one step per tick: a scan slice or an
        // apply slice.
        if (event.phase != TickEvent.Phase.END || JOBS.isEmpty()) return;

        var iterator = JOBS.values().iterator();
        while (iterator.hasNext()) {
            Job job = iterator.next();
            if (!job.scanComplete) {
                job.scan();
            } else if (job.apply()) {
                iterator.remove();
            }
        }
    }

    private static BlockPos surface(ServerLevel level, int x, int z) {
        // Uses the MOTION_BLOCKING_NO_LEAVES heightmap, so biomes are read at the surface below
        // any leaves.
        return level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(x, level.m_5736_(), z));
    }

    private static long pack(int x, int z) {
        // x goes in the high 32 bits and z's bits are zero-extended into the low 32, so a negative
        // z cannot disturb x: pack(-1, -2) is 0xFFFFFFFFFFFFFFFE, which unpackX and unpackZ turn
        // back into -1 and -2.
        return ((long) x << 32) ^ (z & 0xFFFFFFFFL);
    }

    private static int unpackX(long value) {
        return (int) (value >> 32);
    }

    private static int unpackZ(long value) {
            return (int) value;
        }

    private static final class Job {
        final UUID owner;
        final CommandSourceStack source;
        final ServerLevel level;
        final ResourceKey<Biome> original;
        final int originQx;
        final int originQz;
        /**
         * BFS queue of packed cell keys; visited holds every cell ever queued, so no cell is
         * queued twice, and matched holds those whose surface biome equals original.
         */
        final ArrayDeque<Long> pending = new ArrayDeque<>();
        final HashSet<Long> visited = new HashSet<>();
        final HashSet<Long> matched = new HashSet<>();
        final ArrayDeque<ChunkTask> chunks = new ArrayDeque<>();
        boolean scanComplete;
        boolean capped;

        Job(UUID owner, CommandSourceStack source, ServerLevel level, ResourceKey<Biome> original,
            int originQx, int originQz) {
            this.owner = owner;
            this.source = source;
            this.level = level;
            this.original = original;
            this.originQx = originQx;
            this.originQz = originQz;
        }

        void enqueue(int qx, int qz) {
            long key = pack(qx, qz);
            if (visited.add(key)) pending.add(key);
        }

        void scan() {
            int budget = SCAN_PER_TICK;
            while (budget-- > 0 && !pending.isEmpty()) {
                long packed = pending.removeFirst();
                int qx = unpackX(packed);
                int qz = unpackZ(packed);
                // Samples each cell at its centre column: cell 3 covers blocks 12 to 15 and is
                // read at 14.
                int x = qx * 4 + 2;
                int z = qz * 4 + 2;
                BlockPos top = surface(level, x, z);
                // A non-matching cell stops the flood there but stays in visited, so it is not
                // checked again.
                if (!level.m_204166_(top).m_203565_(original)) continue;

                matched.add(packed);
                // Reaching the cap clears pending, so the check below treats the scan as finished
                // and builds chunks from the cells matched so far; capped changes the final
                // message.
                if (matched.size() >= MAX_CELLS) {
                    capped = true;
                    pending.clear();
                    break;
                }
                enqueue(qx + 1, qz);
                enqueue(qx - 1, qz);
                enqueue(qx, qz + 1);
                enqueue(qx, qz - 1);
            }

            // The queue still has cells, so the scan continues next tick.
            if (!pending.isEmpty()) return;

            buildChunks();
            scanComplete = true;
            source.m_288197_(() -> Component.m_237113_("Found " + matched.size()
                    + " connected biome cells. Applying Sea Of Chaos now."), false);
        }

        void buildChunks() {
            HashMap<Long, BitSet> columnsByChunk = new HashMap<>();
            for (long packed : matched) {
                int qx = unpackX(packed);
                int qz = unpackZ(packed);
                // A chunk spans four cells: cell qx = -1 falls in chunk -1 at local index 3, and
                // local (x 3, z 2) sets bit 2*4+3 = 11.
                int chunkX = Math.floorDiv(qx, 4);
                int chunkZ = Math.floorDiv(qz, 4);
                int localX = Math.floorMod(qx, 4);
                int localZ = Math.floorMod(qz, 4);
                columnsByChunk.computeIfAbsent(pack(chunkX, chunkZ), ignored -> new BitSet(16))
                        .set(localZ * 4 + localX);
            }

            ArrayList<ChunkTask> nearestFirst = new ArrayList<>();
            for (Map.Entry<Long, BitSet> entry : columnsByChunk.entrySet()) {
                nearestFirst.add(new ChunkTask(unpackX(entry.getKey()), unpackZ(entry.getKey()), entry.getValue()));
            }
            int originChunkX = Math.floorDiv(originQx, 4);
            int originChunkZ = Math.floorDiv(originQz, 4);
            // Sorted by squared chunk distance from the origin chunk, computed in long so large
            // offsets cannot overflow, so the chunks nearest the player change first.
            nearestFirst.sort(Comparator.comparingLong(task -> {
                long dx = (long) task.chunkX - originChunkX;
                long dz = (long) task.chunkZ - originChunkZ;
                return dx * dx + dz * dz;
            }));
            chunks.addAll(nearestFirst);
        }

        boolean apply() {
            // Resolves the holder for SeaOfChaosEvents.BIOME once per apply call.
            Holder.Reference<Biome> reference = level.m_9598_()
                    .m_175515_(Registries.f_256952_)
                    .m_246971_(SeaOfChaosEvents.BIOME);
            ArrayList<LevelChunk> changedChunks = new ArrayList<>();
            int budget = CHUNKS_PER_TICK;

            while (budget-- > 0 && !chunks.isEmpty()) {
                ChunkTask task = chunks.removeFirst();
                LevelChunk chunk = level.m_6325_(task.chunkX, task.chunkZ);
                // Every section gets the same columns, so the whole vertical column changes, not
                // only the surface cell scan checked.
                for (LevelChunkSection section : chunk.m_7103_()) {
                    PalettedContainer<Holder<Biome>> biomes =
                            (PalettedContainer<Holder<Biome>>) section.m_187996_();
                    // m_63084_ and m_63120_ bracket the writes, and finally makes sure the second
                    // runs even if a write throws.
                    biomes.m_63084_();
                    try {
                        for (int bit = task.columns.nextSetBit(0); bit >= 0; bit = task.columns.nextSetBit(bit + 1)) {
                            // Reverses the bit index: bit 11 gives localX 3 and localZ 2.
                            int localX = bit & 3;
                            int localZ = bit >> 2;
                            // Four vertical biome layers per section, each four blocks tall.
                            for (int localY = 0; localY < 4; localY++) {
                                biomes.m_156470_(localX, localY, localZ, reference);
                            }
                        }
                    } finally {
                        biomes.m_63120_();
                    }
                }
                chunk.m_8092_(true);
                changedChunks.add(chunk);
            }

            if (!changedChunks.isEmpty()) {
                // One packet per tick covers every chunk changed in that tick and goes to each
                // player in the level.
                ClientboundChunksBiomesPacket packet = ClientboundChunksBiomesPacket.m_274415_(changedChunks);
                for (ServerPlayer player : level.m_6907_()) {
                    player.f_8906_.m_9829_(packet);
                }
            }

            // false keeps the job for the next tick; true lets tick remove it after the summary
            // reports the cell count and, if capped, the limit.
            if (!chunks.isEmpty()) return false;
            source.m_288197_(() -> Component.m_237113_("Replaced only the connected " + original.m_135782_()
                    + " biome with Sea Of Chaos (" + matched.size() + " cells)."
                    + (capped ? " The safety limit was reached; run it again from an unchanged edge if needed." : "")), true);
            return true;
        }
    }

    private record ChunkTask(int chunkX, int chunkZ, BitSet columns) {
    }

    private ConnectedBiomeCommands() {}
}
