// Stand-in for Minecraft 1.20.1 (net.minecraft.tags.BlockTags): the block tags the project reads.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    /** DOORS */
    public static final TagKey<Block> f_13038_ = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("minecraft", "doors"));

    private BlockTags() {
    }
}
