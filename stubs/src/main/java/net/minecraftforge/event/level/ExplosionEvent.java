// Stand-in for Forge 47 (net.minecraftforge.event.level.ExplosionEvent): an explosion; Detonate lists what it will break.
package net.minecraftforge.event.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public class ExplosionEvent extends Event {
    private final Level level;
    private final Explosion explosion;

    public ExplosionEvent(Level level, Explosion explosion) {
        this.level = level;
        this.explosion = explosion;
    }

    public Level getLevel() {
        return level;
    }

    public Explosion getExplosion() {
        return explosion;
    }

    public static class Detonate extends ExplosionEvent {
        /**
         * Unlike Forge, no list of affected entities is kept, so there is no getAffectedEntities.
         */
        public Detonate(Level level, Explosion explosion) {
            super(level, explosion);
        }

        public List<BlockPos> getAffectedBlocks() {
            return getExplosion().m_46081_();
        }
    }
}
