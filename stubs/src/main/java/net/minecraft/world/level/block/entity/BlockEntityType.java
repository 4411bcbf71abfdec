// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.entity.BlockEntityType): makes block entities.
package net.minecraft.world.level.block.entity;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    public static final BlockEntityType<StructureBlockEntity> STRUCTURE_BLOCK = new BlockEntityType<>(StructureBlockEntity::new, Set.of(), null);
    /**
     * Drops all three arguments; Minecraft's type keeps the factory and the valid blocks.
     */
    public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks, Object dataType) {
    }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }
}
