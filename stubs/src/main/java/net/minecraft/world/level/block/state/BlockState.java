// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.state.BlockState): a block's state (one per block here).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;

/**
 * Wraps only a block, with no property values as Minecraft's states have.
 */
public final class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    private BlockBehaviour.Properties properties() {
        return block.properties();
    }

    /** getBlock */
    public Block m_60734_() {
        return block;
    }

    /** is(block) */
    public boolean m_60713_(Block other) {
        return block == other;
    }

    /** is(tag) */
    public boolean m_204336_(TagKey<Block> tag) {
        return block.tags().contains(tag);
    }

    /** isAir */
    public boolean m_60795_() {
        return properties().air;
    }

    /** canBeReplaced */
    public boolean m_247087_() {
        return properties().replaceable;
    }

    /** blocksMotion */
    public boolean m_280555_() {
        return properties().solid;
    }

    /** isFaceSturdy: full solid blocks have sturdy faces. */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
        // Ignores face and position, so sturdy just means solid, where Minecraft checks the
        // collision shape of that face.
        return properties().solid;
    }

    /** getFluidState */
    public FluidState m_60819_() {
        return properties().water ? FluidState.WATER : FluidState.EMPTY;
    }

    /** getLightEmission */
    public int m_60791_() {
        return properties().light;
    }

    @Override
    public String toString() {
        return "Block{" + block + "}";
    }
}
