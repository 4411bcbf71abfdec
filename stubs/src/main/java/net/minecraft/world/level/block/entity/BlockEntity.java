// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.entity.BlockEntity): data attached to a block, with Forge's persistent data.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    private final BlockPos pos;
    protected Level level;
    private CompoundTag persistentData;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.pos = pos.m_7949_();
    }

    /** getBlockPos */
    public BlockPos m_58899_() {
        return pos;
    }

    /** setLevel */
    public void m_142339_(Level level) {
        this.level = level;
    }

    /** setChanged: the host keeps everything in memory, so there is nothing to mark. */
    public void m_6596_() {
    }

    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }
}
