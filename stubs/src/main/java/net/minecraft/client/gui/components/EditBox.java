// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.components.EditBox): a text field with a maximum length; a focused box takes typing.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    /** setMaxLength: a longer value is cut. */
    public void m_94199_(int length) {
        maxLength = length;
        if (value.length() > length) {
            value = value.substring(0, length);
        }
    }

    /** setValue */
    public void m_94144_(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    /** getValue */
    public String m_94155_() {
        return value;
    }

    @Override
    public void m_5716_(double mouseX, double mouseY) {
        m_93692_(true);
    }

    @Override
    public boolean m_5534_(char character, int modifiers) {
        // Characters are only appended at the end. The real box inserts at its cursor, and still
        // returns true for an allowed character when it is already full.
        if (!m_93696_() || character < ' ' || value.length() >= maxLength) {
            return false;
        }
        value += character;
        return true;
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }
}
