// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.StructureBlock): the structure block and its data.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.StructureBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Only makes its block entity; Minecraft's also handles use and redstone.
 */
public class StructureBlock extends Block implements EntityBlock {
    public StructureBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new StructureBlockEntity(pos, state);
    }
}
