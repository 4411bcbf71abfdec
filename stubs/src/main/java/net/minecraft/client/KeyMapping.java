// Stand-in for Minecraft 1.20.1 (net.minecraft.client.KeyMapping): a key binding; the host can press it.
package net.minecraft.client;

public class KeyMapping {
    private int clickCount;

    public KeyMapping(String name, int key, String category) {
    }

    /** Host side: the key was pressed once. */
    public void press() {
        clickCount++;
    }

    /** consumeClick */
    public boolean m_90859_() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }
}
