// Stand-in for GravityChanger (gravitychanger.api.GravityData): an entity's base gravity direction and the one applied.
package gravitychanger.api;

import net.minecraft.core.Direction;

public class GravityData {
    private Direction baseDirection = Direction.DOWN;
    private Direction appliedDirection = Direction.DOWN;

    public void setBaseGravityDirection(Direction direction) {
        baseDirection = direction;
    }

    /** The direction gravity pulls now; a set base direction applies once forced. */
    public Direction getGravityDirection() {
        return appliedDirection;
    }

    public void forceApplyGravityChange() {
        appliedDirection = baseDirection;
    }
}
