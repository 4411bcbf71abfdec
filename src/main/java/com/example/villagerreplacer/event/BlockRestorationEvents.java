/*
 * Records blocks that are broken or blown up in a server level and puts each one back, once, after
 * a fixed delay, keeping the queue in per-level saved data. Placement by a player adds the
 * position's long key to a player-placed set. The break and explosion handlers check that set
 * against the restorePlayerBuiltBlocks setting and either forget the key or queue the current
 * state through remember. The end-of-tick handler drains due entries in insertion order, up to 64
 * per tick. It marks restored player builds again so that a later break is judged the same way.
 */
package com.example.villagerreplacer.event;

import com.example.villagerreplacer.data.NpcGameplayConfig;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongArrayTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "villager_replacer", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BlockRestorationEvents {
    /**
     * Added to the level clock read in remember and compared in tick; if that clock advances once
     * per tick, 6000 is five minutes at 20 ticks a second.
     */
    private static final long DELAY = 6000L;
    /**
     * Caps entries removed per tick, whether restored or dropped; 200 due entries take four ticks
     * (64, 64, 64, 8).
     */
    private static final int PER_TICK = 64;

    @SubscribeEvent
    public static void placed(BlockEvent.EntityPlaceEvent event) {
        // Only server-side placements by players are marked, so blocks placed by other entities
        // are treated like world blocks.
        if (event.getLevel() instanceof ServerLevel level && event.getEntity() instanceof Player) {
            Data data = Data.get(level);
            // Every change to the shared collections is followed by m_77762_, here and in the
            // other handlers.
            data.playerPlaced.add(event.getPos().m_121878_());
            data.m_77762_();
        }
    }

    /**
     * LOWEST priority with receiveCanceled false runs after other handlers and skips cancelled
     * breaks, so a cancelled break neither queues a restore nor drops the player-placed mark.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = false)
    public static void broken(BlockEvent.BreakEvent event) {
        if (event.getLevel() instanceof ServerLevel level) {
            Data data = Data.get(level);
            long key = event.getPos().m_121878_();
            boolean playerBuild = data.playerPlaced.contains(key);
            // With restoring player builds turned off, a player's own block is forgotten: its key
            // leaves the set and nothing is queued.
            if (playerBuild && !NpcGameplayConfig.get().restorePlayerBuiltBlocks) {
                data.playerPlaced.remove(key);
                data.m_77762_();
                return;
            }
            remember(level, event.getPos(), data, playerBuild);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void exploded(ExplosionEvent.Detonate event) {
        if (event.getLevel() instanceof ServerLevel level) {
            Data data = Data.get(level);
            // Each affected position gets the same player-build decision as a single break, so one
            // blast can forget player blocks and queue world blocks at once.
            for (BlockPos pos : event.getAffectedBlocks()) {
                long key = pos.m_121878_();
                boolean playerBuild = data.playerPlaced.contains(key);
                if (playerBuild && !NpcGameplayConfig.get().restorePlayerBuiltBlocks) {
                    data.playerPlaced.remove(key);
                    data.m_77762_();
                    continue;
                }
                remember(level, pos, data, playerBuild);
            }
        }
    }

    private static void remember(ServerLevel level, BlockPos pos, Data data, boolean playerBuild) {
        BlockState state = level.m_8055_(pos);
        // States that pass m_60795_ (the same test tick uses to see whether a position is free) or
        // match Blocks.f_50083_ are not queued.
        if (state.m_60795_() || state.m_60713_(Blocks.f_50083_)) return;
        // putIfAbsent keeps the first state and due time recorded for a position, so a second
        // break of a different block there before restoration does not replace or postpone it.
        data.pending.putIfAbsent(pos.m_121878_(), new Entry(pos.m_7949_(), level.m_46467_() + DELAY, Block.m_49956_(state), playerBuild));
        data.m_77762_();
    }

    @SubscribeEvent
    public static void tick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level)) return;
        Data data = Data.get(level);
        long now = level.m_46467_();
        int count = 0;
        Iterator<Map.Entry<Long, Entry>> it = data.pending.entrySet().iterator();
        while (it.hasNext() && count < PER_TICK) {
            Entry entry = it.next().getValue();
            // Entries that are not yet due are skipped without counting toward PER_TICK; only
            // entries that are due count toward it.
            if (entry.due > now) continue;
            // The saved state is written back only if the position passes m_60795_; if something
            // else occupies it, the entry is still removed and never retried.
            if (level.m_8055_(entry.pos).m_60795_()) {
                level.m_7731_(entry.pos, Block.m_49803_(entry.stateId), 3);
                // Restored player builds are marked again, so the next break of that block follows
                // restorePlayerBuiltBlocks once more.
                if (entry.playerBuild) data.playerPlaced.add(entry.pos.m_121878_());
            }
            it.remove();
            count++;
        }
        if (count > 0) data.m_77762_();
    }

    private record Entry(BlockPos pos, long due, int stateId, boolean playerBuild) {}

    /**
     * Per-level state saved under NAME; pending is a LinkedHashMap so tick sees entries in queue
     * order, and load re-inserts them in saved list order.
     */
    private static final class Data extends SavedData {
        private static final String NAME = "villager_replacer_block_restoration";
        private final Map<Long, Entry> pending = new LinkedHashMap<>();
        private final Set<Long> playerPlaced = new HashSet<>();
        static Data get(ServerLevel level) { return level.m_8895_().m_164861_(Data::load, Data::new, NAME); }
        static Data load(CompoundTag root) {
            Data data = new Data();
            Arrays.stream(root.m_128467_("PlayerPlaced")).forEach(data.playerPlaced::add);
            // Element type 10 selects the compound entries written by m_7176_.
            ListTag list = root.m_128437_("Pending", 10);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag tag = list.m_128728_(i);
                BlockPos pos = BlockPos.m_122022_(tag.m_128454_("Pos"));
                data.pending.put(pos.m_121878_(), new Entry(pos, tag.m_128454_("Due"), tag.m_128451_("State"), tag.m_128471_("PlayerBuild")));
            }
            return data;
        }
        @Override public CompoundTag m_7176_(CompoundTag root) {
            root.m_128365_("PlayerPlaced", new LongArrayTag(playerPlaced.stream().mapToLong(Long::longValue).toArray()));
            ListTag list = new ListTag();
            for (Entry entry : pending.values()) {
                CompoundTag tag = new CompoundTag();
                tag.m_128356_("Pos", entry.pos.m_121878_());
                tag.m_128356_("Due", entry.due);
                tag.m_128405_("State", entry.stateId);
                tag.m_128379_("PlayerBuild", entry.playerBuild);
                list.add(tag);
            }
            root.m_128365_("Pending", list);
            return root;
        }
    }

    private BlockRestorationEvents() {}
}
