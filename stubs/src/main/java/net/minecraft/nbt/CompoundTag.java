// Stand-in for Minecraft 1.20.1 (net.minecraft.nbt.CompoundTag): named tags, read with the game's defaults.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    /**
     * Keys keep insertion order in this stub, while Minecraft backs the compound with a hash map,
     * so key order from getAllKeys and toString can differ there.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    private Number number(String key) {
        return tags.get(key) instanceof ValueTag tag ? tag.number() : 0;
    }

    /** getAllKeys */
    public Set<String> m_128431_() {
        return tags.keySet();
    }

    /** put */
    public Tag m_128365_(String key, Tag tag) {
        return tags.put(key, tag);
    }

    /** putByte */
    public void m_128344_(String key, byte value) {
        tags.put(key, new ValueTag(TAG_BYTE, value));
    }

    /** putShort */
    public void m_128376_(String key, short value) {
        tags.put(key, new ValueTag(TAG_SHORT, value));
    }

    /** putInt */
    public void m_128405_(String key, int value) {
        tags.put(key, new ValueTag(TAG_INT, value));
    }

    /** putLong */
    public void m_128356_(String key, long value) {
        tags.put(key, new ValueTag(TAG_LONG, value));
    }

    /** putFloat */
    public void m_128350_(String key, float value) {
        tags.put(key, new ValueTag(TAG_FLOAT, value));
    }

    /** putDouble */
    public void m_128347_(String key, double value) {
        tags.put(key, new ValueTag(TAG_DOUBLE, value));
    }

    /** putString */
    public void m_128359_(String key, String value) {
        tags.put(key, new ValueTag(TAG_STRING, value));
    }

    /** putBoolean */
    public void m_128379_(String key, boolean value) {
        m_128344_(key, (byte) (value ? 1 : 0));
    }

    /** putUUID: stored as two longs, as an int array would hold them. */
    public void m_128362_(String key, UUID value) {
        // The UUID is stored as a two-long array in this stub, and hasUUID and getUUID expect that
        // form, while Minecraft stores a UUID as an int array of four ints.
        tags.put(key, new LongArrayTag(new long[] {value.getMostSignificantBits(), value.getLeastSignificantBits()}));
    }

    /** hasUUID */
    public boolean m_128403_(String key) {
        return tags.get(key) instanceof LongArrayTag tag && tag.m_128851_().length == 2;
    }

    /** getUUID */
    public UUID m_128342_(String key) {
        long[] bits = ((LongArrayTag) tags.get(key)).m_128851_();
        return new UUID(bits[0], bits[1]);
    }

    /** get */
    public Tag m_128423_(String key) {
        return tags.get(key);
    }

    /** contains */
    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    /** getByte */
    public byte m_128445_(String key) {
        return number(key).byteValue();
    }

    /** getInt */
    public int m_128451_(String key) {
        return number(key).intValue();
    }

    /** getLong */
    public long m_128454_(String key) {
        return number(key).longValue();
    }

    /** getFloat */
    public float m_128457_(String key) {
        return number(key).floatValue();
    }

    /** getDouble */
    public double m_128459_(String key) {
        return number(key).doubleValue();
    }

    /** getString */
    public String m_128461_(String key) {
        return tags.get(key) instanceof ValueTag tag && tag.id == TAG_STRING ? (String) tag.value : "";
    }

    /** getLongArray */
    public long[] m_128467_(String key) {
        return tags.get(key) instanceof LongArrayTag tag ? tag.m_128851_() : new long[0];
    }

    /** getCompound: a new empty tag, not stored, when absent. */
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    /** getList */
    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.m_7264_() == type)) {
            return list;
        }
        return new ListTag();
    }

    /** getBoolean */
    public boolean m_128471_(String key) {
        return m_128445_(key) != 0;
    }

    /** remove */
    public void m_128473_(String key) {
        tags.remove(key);
    }

    /** isEmpty */
    public boolean m_128456_() {
        return tags.isEmpty();
    }

    /** merge: compounds merge deeply, other tags are copied over. */
    public CompoundTag m_128391_(CompoundTag other) {
        for (Map.Entry<String, Tag> entry : other.tags.entrySet()) {
            Tag value = entry.getValue();
            if (value instanceof CompoundTag compound && tags.get(entry.getKey()) instanceof CompoundTag mine) {
                mine.m_128391_(compound);
            } else {
                tags.put(entry.getKey(), value.m_6426_());
            }
        }
        return this;
    }

    @Override
    public byte m_7060_() {
        return TAG_COMPOUND;
    }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, value) -> copy.tags.put(key, value.m_6426_()));
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag tag && tag.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("{");
        tags.forEach((key, value) -> out.append(out.length() > 1 ? "," : "").append(key).append(':').append(value));
        return out.append('}').toString();
    }
}
