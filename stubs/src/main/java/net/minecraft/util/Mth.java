// Stand-in for Minecraft 1.20.1 (net.minecraft.util.Mth): math helpers.
package net.minecraft.util;

public final class Mth {
    /** sin */
    public static float m_14031_(float value) {
        return (float) Math.sin(value);
    }

    /** cos */
    public static float m_14089_(float value) {
        return (float) Math.cos(value);
    }

    /** floor */
    public static int m_14107_(double value) {
        return (int) Math.floor(value);
    }

    private Mth() {
    }
}
