// Stand-in for Minecraft 1.20.1 (net.minecraft.core.Direction): the six block faces.
package net.minecraft.core;

public enum Direction {
    DOWN(Axis.Y), UP(Axis.Y), NORTH(Axis.Z), SOUTH(Axis.Z), WEST(Axis.X), EAST(Axis.X);

    private final Axis axis;

    Direction(Axis axis) {
        this.axis = axis;
    }

    /** getAxis */
    public Axis m_122434_() {
        return axis;
    }

    public enum Axis {
        X, Y, Z
    }
}
