package com.example.villagerreplacer.data;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Holds one recorded position as doubles, plus a flag saying whether a position has been recorded.
 */
public final class HtcExitData extends SavedData {
    private static final String NAME = "villager_replacer_htc_exit";

    private boolean set;
    private double x;
    private double y;
    private double z;

    public static HtcExitData get(ServerLevel overworld) {
        return overworld.m_8895_().m_164861_(HtcExitData::load, HtcExitData::new, NAME);
    }

    /**
     * The flag is raised here and by load(). Nothing in this class clears it.
     */
    public void set(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.set = true;
        this.m_77762_();
    }

    public boolean isSet() { return set; }

    public double x() { return x; }

    public double y() { return y; }

    public double z() { return z; }

    public static HtcExitData load(CompoundTag tag) {
        HtcExitData data = new HtcExitData();
        data.set = tag.m_128471_("Set");
        // When Set is false, no coordinates are read and x, y and z stay 0.
        if (data.set) {
            // Tags without "X" take the packed "Pos" branch. Its integer block coordinates become
            // the doubles.
            if (tag.m_128441_("X")) {
                data.x = tag.m_128459_("X");
                data.y = tag.m_128459_("Y");
                data.z = tag.m_128459_("Z");
            } else {
                // Fall back to a packed block position stored under "Pos"
                BlockPos old = BlockPos.m_122022_(tag.m_128454_("Pos"));
                data.x = old.m_123341_();
                data.y = old.m_123342_();
                data.z = old.m_123343_();
            }
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // Only the X/Y/Z layout is written. A tag read through the "Pos" branch is saved back with
        // X/Y/Z.
        tag.m_128379_("Set", set);
        if (set) {
            tag.m_128347_("X", x);
            tag.m_128347_("Y", y);
            tag.m_128347_("Z", z);
        }
        return tag;
    }
}
