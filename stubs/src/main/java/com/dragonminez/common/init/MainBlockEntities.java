// Stand-in for DragonMineZ (com.dragonminez.common.init.MainBlockEntities): DragonMineZ's block entity types.
package com.dragonminez.common.init;

import java.util.Set;

import com.dragonminez.common.init.block.entity.DragonBallBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class MainBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "dragonminez");
    public static final RegistryObject<BlockEntityType<DragonBallBlockEntity>> DRAGON_BALL_BLOCK_ENTITY =
            BLOCK_ENTITIES.register("dragon_ball", () -> new BlockEntityType<>(DragonBallBlockEntity::new, Set.of(), null));

    private MainBlockEntities() {
    }
}
