/*
 * Registers seven player Dragon Ball blocks and their block items through deferred registers in a
 * static initializer. The handles are collected into two lists in number order, so index 0 is ball
 * 1. Each block creates DragonMineZ's dragon ball block entity. Other code recognises a ball by
 * checking a block state against PLAYER_DRAGON_BALLS.
 */
package com.example.villagerreplacer.registry;

import com.dragonminez.common.init.block.entity.DragonBallBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The seven balls of a player-made set, player_dragon_ball_1 to _7, each carrying DragonMineZ's dragon ball
 * block entity, and their items in the same order.
 */
public final class ModBlocks {
    /**
     * Both registers take effect only once VillagerReplacer attaches them to the mod event bus.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "villager_replacer");
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "villager_replacer");
    public static final List<RegistryObject<Block>> PLAYER_DRAGON_BALLS;
    public static final List<RegistryObject<Item>> PLAYER_DRAGON_BALL_ITEMS;

    static {
        List<RegistryObject<Block>> blocks = new ArrayList<>();
        List<RegistryObject<Item>> items = new ArrayList<>();
        for (int number = 1; number <= 7; number++) {
            RegistryObject<Block> block = BLOCKS.register("player_dragon_ball_" + number, PlayerDragonBallBlock::new);
            blocks.add(block);
            // The supplier calls block.get() only when items are created, which happens after
            // blocks are registered.
            items.add(ITEMS.register("player_dragon_ball_" + number, () -> new BlockItem(block.get(), new Item.Properties())));
        }
        // List.copyOf makes both lists unmodifiable.
        PLAYER_DRAGON_BALLS = List.copyOf(blocks);
        PLAYER_DRAGON_BALL_ITEMS = List.copyOf(items);
    }

    private static final class PlayerDragonBallBlock extends Block implements EntityBlock {
        private PlayerDragonBallBlock() {
            super(BlockBehaviour.Properties.m_284310_());
        }

        @Override
        public BlockEntity m_142194_(BlockPos pos, BlockState state) {
            // Each placed ball gets its own new block entity.
            return new DragonBallBlockEntity(pos, state);
        }
    }

    private ModBlocks() {
    }
}
