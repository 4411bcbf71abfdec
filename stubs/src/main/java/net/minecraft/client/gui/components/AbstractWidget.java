// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.components.AbstractWidget): a box on screen with a label; a click inside it acts.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener {
    /** visible / active */
    public boolean f_93624_ = true;
    public boolean f_93623_ = true;
    private int x;
    private int y;
    protected int width;
    protected int height;
    private Component message;
    private boolean hovered;
    private boolean focused;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** getX / getY / getWidth / getHeight */
    public int m_252754_() {
        return x;
    }

    public int m_252907_() {
        return y;
    }

    public int m_5711_() {
        return width;
    }

    public int m_93694_() {
        return height;
    }

    /** getMessage / setMessage */
    public Component m_6035_() {
        return message;
    }

    public void m_93666_(Component value) {
        message = value;
    }

    /** isHoveredOrFocused */
    public boolean m_198029_() {
        return hovered || focused;
    }

    /** isFocused / setFocused */
    public boolean m_93696_() {
        return focused;
    }

    public void m_93692_(boolean value) {
        focused = value;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (f_93624_) {
            hovered = mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
            m_87963_(graphics, mouseX, mouseY, partialTick);
        }
    }

    /** renderWidget */
    protected abstract void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);

    /** isMouseOver */
    public boolean m_5953_(double mouseX, double mouseY) {
        return f_93623_ && f_93624_ && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Unlike the real widget, no click sound plays before onClick.
        if (button != 0 || !m_5953_(mouseX, mouseY)) {
            return false;
        }
        m_5716_(mouseX, mouseY);
        return true;
    }

    /** onClick */
    public void m_5716_(double mouseX, double mouseY) {
    }
}
