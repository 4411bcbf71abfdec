// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.screens.Screen): a screen of widgets; clicks go to the widget under the mouse.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class Screen implements Renderable, GuiEventListener {
    /** minecraft / width / height / font */
    protected Minecraft f_96541_;
    public int f_96543_;
    public int f_96544_;
    protected Font f_96547_;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();

    /**
     * The title is dropped. The real screen keeps it for getTitle and narration.
     */
    protected Screen(Component title) {
    }

    /** init(minecraft, width, height): clears the widgets, then init() adds them again. */
    public final void m_6575_(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96547_ = minecraft.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        children.clear();
        renderables.clear();
        m_7856_();
    }

    /** init */
    protected void m_7856_() {
    }

    /** addRenderableWidget */
    protected <T extends GuiEventListener & Renderable> T m_142416_(T widget) {
        children.add(widget);
        renderables.add(widget);
        return widget;
    }

    /** children */
    public List<? extends GuiEventListener> m_6702_() {
        return children;
    }

    /** onClose */
    public void m_7379_() {
        f_96541_.m_91152_(null);
    }

    /** isPauseScreen */
    public boolean m_7043_() {
        return true;
    }

    /** renderBackground */
    public void m_280273_(GuiGraphics graphics) {
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable renderable : List.copyOf(renderables)) {
            renderable.m_88315_(graphics, mouseX, mouseY, partialTick);
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (GuiEventListener child : List.copyOf(children)) {
            if (child instanceof AbstractWidget widget) {
                widget.m_93692_(false);
            }
        }
        for (GuiEventListener child : List.copyOf(children)) {
            if (child.m_6375_(mouseX, mouseY, button)) {
                if (child instanceof AbstractWidget widget) {
                    widget.m_93692_(true);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean m_5534_(char character, int modifiers) {
        // Every child is offered the character in turn, while the real screen passes it only to
        // its focused child. Here only a focused EditBox accepts it.
        for (GuiEventListener child : List.copyOf(children)) {
            if (child.m_5534_(character, modifiers)) {
                return true;
            }
        }
        return false;
    }
}
