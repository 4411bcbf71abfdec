// Stand-in for Minecraft 1.20.1 (net.minecraft.nbt.DoubleTag): a double value, as list elements use it.
package net.minecraft.nbt;

public final class DoubleTag implements Tag {
    private final double value;

    private DoubleTag(double value) {
        this.value = value;
    }

    /** valueOf */
    public static DoubleTag m_128500_(double value) {
        return new DoubleTag(value);
    }

    /** getAsDouble */
    public double m_7061_() {
        return value;
    }

    @Override
    public byte m_7060_() {
        return TAG_DOUBLE;
    }

    @Override
    public Tag m_6426_() {
        return this;
    }

    @Override
    public String toString() {
        return value + "d";
    }
}
