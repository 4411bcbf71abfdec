// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.chunk.PalettedContainerRO): a read-only view of a section's values.
package net.minecraft.world.level.chunk;

public interface PalettedContainerRO<T> {
    /** get(x, y, z) */
    T m_63087_(int x, int y, int z);
}
