// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.levelgen.structure.BoundingBox): an integer box, corners inclusive.
package net.minecraft.world.level.levelgen.structure;

/**
 * Swaps inverted corners silently; Minecraft's constructor also logs an error for them.
 */
public class BoundingBox {
    private final int minX;
    private final int minY;
    private final int minZ;
    private final int maxX;
    private final int maxY;
    private final int maxZ;

    public BoundingBox(int x1, int y1, int z1, int x2, int y2, int z2) {
        minX = Math.min(x1, x2);
        minY = Math.min(y1, y2);
        minZ = Math.min(z1, z2);
        maxX = Math.max(x1, x2);
        maxY = Math.max(y1, y2);
        maxZ = Math.max(z1, z2);
    }

    /** minX / minY / minZ / maxX / maxY / maxZ */
    public int m_162395_() {
        return minX;
    }

    public int m_162396_() {
        return minY;
    }

    public int m_162398_() {
        return minZ;
    }

    public int m_162399_() {
        return maxX;
    }

    public int m_162400_() {
        return maxY;
    }

    public int m_162401_() {
        return maxZ;
    }
}
