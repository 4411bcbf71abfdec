// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.components.events.GuiEventListener): something that takes clicks and typing.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    /** mouseClicked */
    default boolean m_6375_(double mouseX, double mouseY, int button) {
        return false;
    }

    /** charTyped */
    default boolean m_5534_(char character, int modifiers) {
        return false;
    }
}
