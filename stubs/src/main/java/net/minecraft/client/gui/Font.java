// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.Font): text metrics of a six-pixel font.
package net.minecraft.client.gui;

public class Font {
    /** lineHeight */
    public final int f_92710_ = 9;

    /** width */
    public int m_92895_(String text) {
        return text.length() * 6;
    }
}
