// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.Explosion): the blocks and entities an explosion reaches.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Only source, centre, radius and block list; Minecraft's Explosion also computes blocks and
 * damage.
 */
public class Explosion {
    private final Entity source;
    private final Vec3 center;
    private final float radius;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Entity source, Vec3 center, float radius) {
        this.source = source;
        this.center = center;
        this.radius = radius;
    }

    /** getToBlow */
    public List<BlockPos> m_46081_() {
        return toBlow;
    }

    /** getPosition */
    public Vec3 getPosition() {
        return center;
    }

    public float radius() {
        return radius;
    }

    public Entity source() {
        return source;
    }
}
