// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.screens.inventory.InventoryScreen): draws an entity into a GUI (here, nothing).
package net.minecraft.client.gui.screens.inventory;

import org.joml.Quaternionf;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;

public final class InventoryScreen {
    /** renderEntityInInventory */
    public static void m_280432_(GuiGraphics graphics, int x, int y, int scale, Quaternionf pose, Quaternionf cameraOrientation,
                                 LivingEntity entity) {
        // The real method also translates, rotates and draws between these.
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_85841_(scale, scale, -scale);
        graphics.m_280168_().m_85849_();
    }

    private InventoryScreen() {
    }
}
