// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.components.AbstractSliderButton): a slider from 0 to 1 set by where it is clicked.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    /** value */
    protected double f_93577_;

    protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.f_93577_ = value;
    }

    /** updateMessage / applyValue */
    protected abstract void m_5695_();

    protected abstract void m_5697_();

    /**
     * Only a click sets the value here. Dragging and arrow keys, which also move the real slider,
     * are not handled.
     */
    @Override
    public void m_5716_(double mouseX, double mouseY) {
        setValue((mouseX - (m_252754_() + 4)) / (double) (width - 8));
    }

    private void setValue(double value) {
        double old = f_93577_;
        f_93577_ = Math.max(0.0D, Math.min(1.0D, value));
        if (old != f_93577_) {
            m_5697_();
        }
        m_5695_();
    }
}
