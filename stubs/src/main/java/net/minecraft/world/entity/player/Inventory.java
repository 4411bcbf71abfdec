// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.player.Inventory): 36 main slots, 4 armour slots and the off hand.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public static final int MAIN_SIZE = 36;
    public static final int OFFHAND_SLOT = 40;
    /** selected */
    public int f_35977_;

    public Inventory() {
        super(41);
    }

    /** getSelected */
    public ItemStack m_36056_() {
        return m_8020_(f_35977_);
    }

    /** add: fills matching stacks first, then the first empty main slot; false when it does not fit. */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        for (int slot = 0; slot < MAIN_SIZE && !stack.m_41619_(); slot++) {
            ItemStack held = m_8020_(slot);
            if (!held.m_41619_() && ItemStack.m_150942_(held, stack) && held.m_41613_() < held.m_41741_()) {
                int moved = Math.min(stack.m_41613_(), held.m_41741_() - held.m_41613_());
                held.m_41764_(held.m_41613_() + moved);
                stack.m_41774_(moved);
            }
        }
        for (int slot = 0; slot < MAIN_SIZE && !stack.m_41619_(); slot++) {
            if (m_8020_(slot).m_41619_()) {
                m_6836_(slot, stack.m_41777_());
                stack.m_41764_(0);
            }
        }
        return stack.m_41619_();
    }
}
