// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.chunk.PalettedContainer): a 4x4x4 grid of values with its write lock.
package net.minecraft.world.level.chunk;

public class PalettedContainer<T> implements PalettedContainerRO<T> {
    private final Object[] values = new Object[64];
    private boolean locked;

    public PalettedContainer(T initial) {
        java.util.Arrays.fill(values, initial);
    }

    private static int index(int x, int y, int z) {
        return (y << 2 | z) << 2 | x;
    }

    /** acquire: takes the write lock; a second acquire without release is an error. */
    public void m_63084_() {
        if (locked) {
            throw new IllegalStateException("Accessing PalettedContainer from multiple threads");
        }
        locked = true;
    }

    /** release */
    public void m_63120_() {
        locked = false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T m_63087_(int x, int y, int z) {
        return (T) values[index(x, y, z)];
    }

    /** getAndSetUnchecked */
    @SuppressWarnings("unchecked")
    public T m_156470_(int x, int y, int z, T value) {
        int index = index(x, y, z);
        T old = (T) values[index];
        values[index] = value;
        return old;
    }
}
