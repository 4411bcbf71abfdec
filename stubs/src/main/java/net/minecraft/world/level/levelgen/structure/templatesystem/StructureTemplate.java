// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate): blocks to place, rotated and mirrored about a pivot.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.StructureBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/**
 * Holds a fixed block list with no entities or processors; placement copies only a structure
 * block's metadata, where Minecraft loads the stored NBT into the block entity.
 */
public class StructureTemplate {
    /** One block of the template; a structure block's "metadata" names its marker. */
    public record StructureBlockInfo(BlockPos pos, BlockState state, CompoundTag nbt) {
    }

    private final List<StructureBlockInfo> blocks = new ArrayList<>();
    private final Vec3i size;

    /** The host builds templates it is given from their size and blocks. */
    public StructureTemplate(Vec3i size, List<StructureBlockInfo> blocks) {
        this.size = size;
        this.blocks.addAll(blocks);
    }

    /** getSize */
    public Vec3i m_163801_() {
        return size;
    }

    /** transform: mirrors, then rotates the position about the pivot. */
    public static BlockPos m_74593_(BlockPos pos, Mirror mirror, Rotation rotation, BlockPos pivot) {
        int x = pos.m_123341_();
        int z = pos.m_123343_();
        if (mirror == Mirror.LEFT_RIGHT) {
            z = -z;
        } else if (mirror == Mirror.FRONT_BACK) {
            x = -x;
        }
        int px = pivot.m_123341_();
        int pz = pivot.m_123343_();
        return switch (rotation) {
            case CLOCKWISE_90 -> new BlockPos(px + pz - z, pos.m_123342_(), pz - px + x);
            case CLOCKWISE_180 -> new BlockPos(px + px - x, pos.m_123342_(), pz + pz - z);
            case COUNTERCLOCKWISE_90 -> new BlockPos(px - pz + z, pos.m_123342_(), px + pz - x);
            default -> new BlockPos(x, pos.m_123342_(), z);
        };
    }

    /** getBoundingBox */
    public BoundingBox m_74633_(StructurePlaceSettings settings, BlockPos origin) {
        // Pivots at the origin whatever the settings, since these settings have no rotation pivot;
        // Minecraft rotates about the settings' pivot.
        BlockPos a = m_74593_(BlockPos.f_121853_, settings.m_74401_(), settings.m_74404_(), BlockPos.f_121853_);
        BlockPos b = m_74593_(new BlockPos(size.m_123341_() - 1, size.m_123342_() - 1, size.m_123343_() - 1),
                settings.m_74401_(), settings.m_74404_(), BlockPos.f_121853_);
        return new BoundingBox(a.m_123341_() + origin.m_123341_(), a.m_123342_() + origin.m_123342_(), a.m_123343_() + origin.m_123343_(),
                b.m_123341_() + origin.m_123341_(), b.m_123342_() + origin.m_123342_(), b.m_123343_() + origin.m_123343_());
    }

    /** placeInWorld: sets each block at origin plus its transformed position; structure blocks keep their metadata. */
    public boolean m_230328_(ServerLevelAccessor level, BlockPos origin, BlockPos pivot, StructurePlaceSettings settings,
                             RandomSource random, int flags) {
        if (blocks.isEmpty()) {
            return false;
        }
        for (StructureBlockInfo info : blocks) {
            BlockPos relative = m_74593_(info.pos(), settings.m_74401_(), settings.m_74404_(), BlockPos.f_121853_);
            BlockPos target = relative.m_7918_(origin.m_123341_(), origin.m_123342_(), origin.m_123343_());
            // The state goes in unturned, and the pivot and random arguments go unused; Minecraft
            // mirrors and rotates the state too.
            level.m_7731_(target, info.state(), flags);
            if (info.nbt() != null && level.m_7702_(target) instanceof StructureBlockEntity marker) {
                marker.m_59868_(info.nbt().m_128461_("metadata"));
            }
        }
        return true;
    }
}
