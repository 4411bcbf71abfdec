package com.example.villagerreplacer.data;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Stores zone centers for one level. They are persisted as a "centers" list of compounds with
 * integer x, y and z.
 */
public final class KaioGravityZoneData extends SavedData {
    private static final String NAME = "villager_replacer_kaio_gravity_zones";
    private final List<BlockPos> centers = new ArrayList<>();

    public static KaioGravityZoneData get(ServerLevel level) {
        return level.m_8895_().m_164861_(KaioGravityZoneData::load, KaioGravityZoneData::new, NAME);
    }

    public static KaioGravityZoneData load(CompoundTag tag) {
        KaioGravityZoneData data = new KaioGravityZoneData();
        // 10 is the compound tag type id
        ListTag list = tag.m_128437_("centers", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag value = list.m_128728_(i);
            data.centers.add(new BlockPos(value.m_128451_("x"), value.m_128451_("y"), value.m_128451_("z")));
        }
        return data;
    }

    public void add(BlockPos center) {
        // A center is added only when it is at least 4 blocks (a squared distance of 16) from every
        // stored center. Otherwise the call changes nothing.
        if (centers.stream().noneMatch(existing -> existing.m_123331_(center) < 16.0)) {
            centers.add(center.m_7949_());
            m_77762_();
        }
    }

    public List<BlockPos> centers() {
        // Returns an unmodifiable copy. Later add() or clear() calls do not show up in it.
        return List.copyOf(centers);
    }

    /**
     * Returns the number of centers removed. When nothing is stored it returns 0 and leaves the
     * data untouched.
     */
    public int clear() {
        int removed = centers.size();
        if (removed > 0) {
            centers.clear();
            m_77762_();
        }
        return removed;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (BlockPos center : centers) {
            CompoundTag value = new CompoundTag();
            value.m_128405_("x", center.m_123341_());
            value.m_128405_("y", center.m_123342_());
            value.m_128405_("z", center.m_123343_());
            list.add(value);
        }
        tag.m_128365_("centers", list);
        return tag;
    }
}
