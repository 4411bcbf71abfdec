// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.levelgen.Heightmap): which blocks count as the surface.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.world.level.block.state.BlockState;

public final class Heightmap {
    public enum Types {
        WORLD_SURFACE(state -> !state.m_60795_()),
        OCEAN_FLOOR(BlockState::m_280555_),
        MOTION_BLOCKING(state -> state.m_280555_() || !state.m_60819_().m_76178_()),
        /**
         * Leaves are not excluded here, unlike in Minecraft; the test matches MOTION_BLOCKING.
         */
        MOTION_BLOCKING_NO_LEAVES(state -> state.m_280555_() || !state.m_60819_().m_76178_());

        private final Predicate<BlockState> opaque;

        Types(Predicate<BlockState> opaque) {
            this.opaque = opaque;
        }

        /** isOpaque */
        public Predicate<BlockState> m_64299_() {
            return opaque;
        }
    }

    private Heightmap() {
    }
}
