// Stand-in for Minecraft 1.20.1 (net.minecraft.network.chat.MutableComponent): text that can be appended to.
package net.minecraft.network.chat;

public class MutableComponent implements Component {
    private final StringBuilder text;

    MutableComponent(String text) {
        this.text = new StringBuilder(text);
    }

    @Override
    public String getString() {
        return text.toString();
    }

    @Override
    public boolean equals(Object other) {
        // Equal when the plain text matches; Minecraft also compares style and siblings.
        return other instanceof Component component && component.getString().equals(getString());
    }

    @Override
    public int hashCode() {
        return getString().hashCode();
    }

    @Override
    public String toString() {
        return getString();
    }
}
