package com.example.villagerreplacer.data;

import com.example.villagerreplacer.registry.ModBlocks;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * One player's placed Dragon Balls in one level: the owner and each ball's position with its scale.
 * Each player's record is saved under its own name, keyFor(player); sets made before that used the
 * shared DEFAULT_NAME, which stays readable.
 */
public final class NamekDragonBallDimensionData extends SavedData {
    public static final String DEFAULT_NAME = "villager_replacer_namek_dragon_balls";

    private UUID owner;
    private final Map<Long, Integer> balls = new LinkedHashMap<>();

    public static String keyFor(ServerPlayer player) {
        return DEFAULT_NAME + "_" + player.m_20148_();
    }

    /** The record named by the player's active set, or the shared default record. */
    public static NamekDragonBallDimensionData forPlayer(ServerLevel level, ServerPlayer player) {
        String key = player.getPersistentData().m_128469_("NamekDragonBallSet").m_128461_("DataKey");
        return level.m_8895_().m_164861_(NamekDragonBallDimensionData::load, NamekDragonBallDimensionData::new,
                key.isBlank() ? DEFAULT_NAME : key);
    }

    public static NamekDragonBallDimensionData load(CompoundTag tag) {
        NamekDragonBallDimensionData data = new NamekDragonBallDimensionData();
        data.owner = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        ListTag list = tag.m_128437_("Balls", 10);
        for (int i = 0; i < list.size(); i++) {
            data.balls.put(list.m_128728_(i).m_128454_("Pos"), list.m_128728_(i).m_128451_("Scale"));
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        if (owner != null) {
            tag.m_128362_("Owner", owner);
        }
        ListTag list = new ListTag();
        balls.forEach((pos, scale) -> {
            CompoundTag ball = new CompoundTag();
            ball.m_128356_("Pos", pos);
            ball.m_128405_("Scale", scale);
            list.add(ball);
        });
        tag.m_128365_("Balls", list);
        return tag;
    }

    /** A slot is occupied while its owner still has balls recorded here. */
    public boolean occupied() {
        return owner != null && !balls.isEmpty();
    }

    /** Forgets recorded balls whose block is no longer a player Dragon Ball. */
    public void purgeRetiredBlocks(ServerLevel level) {
        if (balls.keySet().removeIf(pos -> !isBall(level.m_8055_(BlockPos.m_122022_(pos))))) {
            m_77762_();
        }
    }

    /** Starts a new set for the owner; earlier records are dropped. */
    public void begin(UUID newOwner) {
        owner = newOwner;
        balls.clear();
        m_77762_();
    }

    public void record(BlockPos pos, int scale) {
        balls.put(pos.m_121878_(), scale);
        m_77762_();
    }

    /** The packed positions of the recorded balls, in placement order. */
    public List<Long> positions() {
        return List.copyOf(balls.keySet());
    }

    public void move(BlockPos from, BlockPos to) {
        Integer scale = balls.remove(from.m_121878_());
        if (scale != null) {
            balls.put(to.m_121878_(), scale);
            m_77762_();
        }
    }

    public boolean ownedBy(UUID player) {
        return player.equals(owner);
    }

    /** Removes the recorded balls still standing and frees the slot; returns how many blocks were removed. */
    public int erasePlacedBalls(ServerLevel level) {
        int removed = 0;
        for (long packed : balls.keySet()) {
            BlockPos pos = BlockPos.m_122022_(packed);
            if (isBall(level.m_8055_(pos)) && level.m_7471_(pos, false)) {
                removed++;
            }
        }
        balls.clear();
        owner = null;
        m_77762_();
        return removed;
    }

    private static boolean isBall(BlockState state) {
        return ModBlocks.PLAYER_DRAGON_BALLS.stream().anyMatch(ball -> state.m_60713_(ball.get()));
    }
}
