// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.ai.navigation.PathNavigation): walks a mob straight toward its target.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class PathNavigation {
    private static final double ARRIVED = 2.0D;
    private final Mob mob;
    private Entity target;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    /** moveTo(entity, speed) */
    public boolean m_5624_(Entity entity, double speedModifier) {
        target = entity;
        speed = speedModifier;
        return true;
    }

    /** stop */
    public void m_26573_() {
        target = null;
    }

    /** getTargetPos */
    public BlockPos m_26567_() {
        return target == null ? null : target.m_20183_();
    }

    /** getSpeedModifier */
    public double speedModifier() {
        return speed;
    }

    /** tick: one step of a quarter block times the speed modifier, until within two blocks. */
    public void m_7638_() {
        if (target == null) {
            return;
        }
        double dx = target.m_20185_() - mob.m_20185_();
        double dz = target.m_20189_() - mob.m_20189_();
        double distance = Math.sqrt(dx * dx + dz * dz);
        if (distance <= ARRIVED || !target.m_9236_().m_46472_().equals(mob.m_9236_().m_46472_())) {
            target = null;
            return;
        }
        double step = Math.min(distance - ARRIVED, 0.25D * speed);
        mob.m_6034_(mob.m_20185_() + dx / distance * step, mob.m_20186_(), mob.m_20189_() + dz / distance * step);
    }
}
