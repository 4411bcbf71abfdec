// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.Blocks): the vanilla blocks the project and the flat world use.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Registers only these few blocks, each with one state; the door's tag is added by hand, where
 * Minecraft loads block tags from data packs.
 */
public final class Blocks {
    /** AIR */
    public static final Block f_50016_ = register("air", new Block(Properties.m_284310_().air()));
    public static final Block STONE = register("stone", new Block(Properties.m_284310_()));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.m_284310_()));
    public static final Block DIRT = register("dirt", new Block(Properties.m_284310_()));
    public static final Block BEDROCK = register("bedrock", new Block(Properties.m_284310_()));
    public static final Block WATER = register("water", new Block(Properties.m_284310_().water()));
    /** FIRE */
    public static final Block f_50083_ = register("fire", new Block(Properties.m_284310_().replaceable().notSolid().light(15)));
    public static final Block TORCH = register("torch", new Block(Properties.m_284310_().notSolid().light(14)));
    public static final Block GLOWSTONE = register("glowstone", new Block(Properties.m_284310_().light(15)));
    public static final Block OAK_DOOR = register("oak_door", new Block(Properties.m_284310_().notSolid()));
    /** STRUCTURE_BLOCK */
    public static final Block f_50677_ = register("structure_block", new StructureBlock(Properties.m_284310_()));

    static {
        OAK_DOOR.tags().add(BlockTags.f_13038_);
    }

    private static Block register(String name, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", name), block);
        return block;
    }

    private Blocks() {
    }
}
