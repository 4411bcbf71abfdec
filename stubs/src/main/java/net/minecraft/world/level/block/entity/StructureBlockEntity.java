// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.entity.StructureBlockEntity): a structure block's metadata text.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds only metadata; Minecraft's also keeps mode, name and size.
 */
public class StructureBlockEntity extends BlockEntity {
    private String metaData = "";

    public StructureBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.STRUCTURE_BLOCK, pos, state);
    }

    /** getMetaData */
    public String m_59895_() {
        return metaData;
    }

    /** setMetaData */
    public void m_59868_(String value) {
        metaData = value;
    }
}
