// Stand-in for Minecraft 1.20.1 (net.minecraft.nbt.LongArrayTag): an array of longs.
package net.minecraft.nbt;

import java.util.Arrays;

public class LongArrayTag implements Tag {
    private final long[] data;

    public LongArrayTag(long[] data) {
        this.data = data.clone();
    }

    /** getAsLongArray */
    public long[] m_128851_() {
        // This returns a copy here, while Minecraft returns the backing array itself, so writes to
        // it change the tag.
        return data.clone();
    }

    @Override
    public byte m_7060_() {
        return TAG_LONG_ARRAY;
    }

    @Override
    public LongArrayTag m_6426_() {
        return new LongArrayTag(data);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LongArrayTag tag && Arrays.equals(tag.data, data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }

    @Override
    public String toString() {
        return Arrays.toString(data);
    }
}
