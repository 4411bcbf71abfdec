// Stand-in for Minecraft 1.20.1 (net.minecraft.world.item.ItemStack): an item, a count and a tag.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack(Items.AIR, 0);
    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item == null ? Items.AIR : item;
        this.count = count;
    }

    /** getItem */
    public Item m_41720_() {
        return m_41619_() ? Items.AIR : item;
    }

    /** isEmpty */
    public boolean m_41619_() {
        return this == f_41583_ || item == Items.AIR || count <= 0;
    }

    /** getCount */
    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    /** setCount */
    public void m_41764_(int value) {
        count = value;
    }

    /** shrink */
    public void m_41774_(int amount) {
        count -= amount;
    }

    /** getMaxStackSize */
    public int m_41741_() {
        return item instanceof BlockItem || item.m_6164_(this) == UseAnim.EAT ? 64 : item.m_6164_(this) == UseAnim.DRINK ? 1 : 64;
    }

    /** is(item) */
    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    /** is(tag) */
    public boolean m_204117_(TagKey<Item> tagKey) {
        return m_41720_().tags().contains(tagKey);
    }

    /** getUseAnimation */
    public UseAnim m_41780_() {
        return m_41720_().m_6164_(this);
    }

    /** getTag */
    public CompoundTag m_41783_() {
        return tag;
    }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    /** setHoverName */
    public ItemStack m_41714_(Component name) {
        CompoundTag display = m_41784_().m_128469_("display");
        // The name is kept as plain text; Minecraft stores it as JSON text.
        display.m_128359_("Name", name.getString());
        tag.m_128365_("display", display);
        return this;
    }

    /** getHoverName */
    public Component m_41786_() {
        String custom = tag == null ? "" : tag.m_128469_("display").m_128461_("Name");
        // Without a custom name this shows the item's toString, where Minecraft shows its
        // translated description.
        return Component.m_237113_(custom.isEmpty() ? String.valueOf(m_41720_()) : custom);
    }

    /** copy */
    public ItemStack m_41777_() {
        // An empty stack is copied as a new stack; Minecraft returns EMPTY instead.
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.m_6426_();
        return copy;
    }

    /** isSameItemSameTags */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_() && java.util.Objects.equals(a.tag, b.tag);
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
