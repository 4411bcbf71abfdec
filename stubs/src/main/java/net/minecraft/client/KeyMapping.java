// Stand-in for Minecraft 1.20.1 (net.minecraft.client.KeyMapping): a key binding; the host can press it.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private final int key;
    private final String category;
    private int clickCount;

    public KeyMapping(String name, int key, String category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    /** getName */
    public String m_90860_() {
        return name;
    }

    /** getDefaultKey's code */
    public int defaultKey() {
        return key;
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
