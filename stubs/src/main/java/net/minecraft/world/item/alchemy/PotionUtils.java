// Stand-in for Minecraft 1.20.1 (net.minecraft.world.item.alchemy.PotionUtils): reads and writes a stack's potion.
package net.minecraft.world.item.alchemy;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public final class PotionUtils {
    /** getPotion */
    public static Potion m_43579_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag == null ? Potions.EMPTY : Potions.byName(tag.m_128461_("Potion").replace("minecraft:", ""));
    }

    /** setPotion */
    public static ItemStack m_43549_(ItemStack stack, Potion potion) {
        // EMPTY is written here; Minecraft removes the Potion key instead.
        stack.m_41784_().m_128359_("Potion", "minecraft:" + potion.name());
        return stack;
    }

    private PotionUtils() {
    }
}
