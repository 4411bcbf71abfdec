// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.material.FluidState): the fluid in a block.
package net.minecraft.world.level.material;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState(false);
    public static final FluidState WATER = new FluidState(true);
    private final boolean fluid;

    private FluidState(boolean fluid) {
        this.fluid = fluid;
    }

    /** isEmpty */
    public boolean m_76178_() {
        return !fluid;
    }
}
