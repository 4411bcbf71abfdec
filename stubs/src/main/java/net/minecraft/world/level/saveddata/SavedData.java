// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.saveddata.SavedData): data a level keeps by name.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    private boolean dirty;

    /** save */
    public abstract CompoundTag m_7176_(CompoundTag tag);

    /** setDirty */
    public void m_77762_() {
        m_77760_(true);
    }

    /** setDirty(value) / isDirty */
    public void m_77760_(boolean value) {
        dirty = value;
    }

    public boolean m_77764_() {
        return dirty;
    }
}
