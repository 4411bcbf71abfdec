// Stand-in for Minecraft 1.20.1 (net.minecraft.nbt): the numeric and string tags, as one value-holding tag.
package net.minecraft.nbt;

final class ValueTag implements Tag {
    final byte id;
    final Object value;

    ValueTag(byte id, Object value) {
        this.id = id;
        this.value = value;
    }

    Number number() {
        return value instanceof Number number ? number : 0;
    }

    @Override
    public byte m_7060_() {
        return id;
    }

    @Override
    public Tag m_6426_() {
        return this;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ValueTag tag && tag.id == id && tag.value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode() * 31 + id;
    }

    @Override
    public String toString() {
        return switch (id) {
            case TAG_BYTE -> value + "b";
            case TAG_SHORT -> value + "s";
            case TAG_LONG -> value + "L";
            case TAG_FLOAT -> value + "f";
            case TAG_DOUBLE -> value + "d";
            // A string is wrapped in double quotes with no escaping in this stub, while Minecraft
            // escapes quotes and backslashes.
            case TAG_STRING -> "\"" + value + "\"";
            default -> String.valueOf(value);
        };
    }
}
