// Stand-in for Minecraft 1.20.1 (net.minecraft.nbt.ListTag): a list of tags of one type.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    @Override
    public Tag get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public void add(int index, Tag tag) {
        if (type != 0 && tag.m_7060_() != type) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.m_7060_() + " to list of " + type);
        }
        type = tag.m_7060_();
        list.add(index, tag);
    }

    @Override
    public Tag set(int index, Tag tag) {
        // There is no type check in this stub's set, while Minecraft throws when the tag's type
        // differs from the list's element type.
        return list.set(index, tag);
    }

    @Override
    public Tag remove(int index) {
        // The element type stays set after the last element is removed, while Minecraft resets it
        // to none when the list becomes empty.
        return list.remove(index);
    }

    /** getCompound: the compound at the index, or a new empty one. */
    public CompoundTag m_128728_(int index) {
        return index >= 0 && index < list.size() && list.get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    /** getElementType */
    public byte m_7264_() {
        return type;
    }

    @Override
    public byte m_7060_() {
        return TAG_LIST;
    }

    @Override
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag tag : list) {
            copy.add(tag.m_6426_());
        }
        return copy;
    }
}
