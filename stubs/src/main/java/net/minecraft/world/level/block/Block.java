// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.Block): a block type with one state.
package net.minecraft.world.level.block;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class Block extends BlockBehaviour {
    private final BlockState defaultState = new BlockState(this);
    private final Set<TagKey<Block>> tags = new HashSet<>();

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public BlockBehaviour.Properties properties() {
        return properties;
    }

    public Set<TagKey<Block>> tags() {
        return tags;
    }

    /** defaultBlockState */
    public final BlockState m_49966_() {
        return defaultState;
    }

    /** getId: the registry index of the state's block. */
    public static int m_49956_(BlockState state) {
        // Gives the block's registry index, where Minecraft numbers every state of every block
        // separately.
        return state == null ? 0 : ForgeRegistries.BLOCKS.getId(state.m_60734_());
    }

    /** stateById */
    public static BlockState m_49803_(int id) {
        Block block = ForgeRegistries.BLOCKS.byId(id);
        return (block == null ? Blocks.f_50016_ : block).m_49966_();
    }

    @Override
    public String toString() {
        return String.valueOf(ForgeRegistries.BLOCKS.getKey(this));
    }
}
