// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.GuiGraphics): draws nothing, but textures must exist and the pose stack is real.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final float[] color = {1.0F, 1.0F, 1.0F, 1.0F};

    /** pose */
    public PoseStack m_280168_() {
        return pose;
    }

    /** setColor */
    public void m_280246_(float red, float green, float blue, float alpha) {
        color[0] = red;
        color[1] = green;
        color[2] = blue;
        color[3] = alpha;
    }

    /**
     * Not part of the real GuiGraphics, whose setColor sets the shader colour. Here it returns a
     * copy of the last values given to setColor, which are white at first.
     */
    public float[] color() {
        return color.clone();
    }

    /** blit: the texture must be a resource on the classpath. */
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                          int uWidth, int vHeight, int textureWidth, int textureHeight) {
        String path = "assets/" + texture.m_135827_() + "/" + texture.m_135815_();
        if (GuiGraphics.class.getClassLoader().getResource(path) == null) {
            throw new IllegalStateException("Missing texture " + texture + " (" + path + ")");
        }
    }

    /** drawCenteredString (text) / drawCenteredString (component) / drawString */
    public void m_280137_(Font font, String text, int x, int y, int color) {
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) {
    }

    public int m_280488_(Font font, String text, int x, int y, int color) {
        return x + font.m_92895_(text);
    }

    /** renderItem / fill / renderOutline */
    public void m_280480_(ItemStack stack, int x, int y) {
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
    }

    public void m_280637_(int x, int y, int width, int height, int color) {
    }
}
