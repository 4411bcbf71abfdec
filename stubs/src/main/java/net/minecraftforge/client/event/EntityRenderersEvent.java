// Stand-in for Forge 47 (net.minecraftforge.client.event.EntityRenderersEvent): where mods register entity and block entity renderers.
package net.minecraftforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.Event;

public class EntityRenderersEvent extends Event {
    public static class RegisterRenderers extends EntityRenderersEvent {
        private final Map<EntityType<?>, EntityRendererProvider<?>> entities = new LinkedHashMap<>();
        private final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> blockEntities = new LinkedHashMap<>();

        /**
         * Unlike Forge, which hands the provider on to the game's renderer registry, this stub
         * only stores it in a map, and a later call for the same type replaces it.
         */
        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
            entities.put(type, provider);
        }

        public <T extends BlockEntity> void registerBlockEntityRenderer(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
            blockEntities.put(type, provider);
        }

        /** The renderer registered last for an entity type, or null. */
        @SuppressWarnings("unchecked")
        public <T extends Entity> EntityRendererProvider<T> entityRenderer(EntityType<T> type) {
            return (EntityRendererProvider<T>) entities.get(type);
        }

        /** The renderer registered last for a block entity type, or null. */
        @SuppressWarnings("unchecked")
        public <T extends BlockEntity> BlockEntityRendererProvider<T> blockEntityRenderer(BlockEntityType<T> type) {
            return (BlockEntityRendererProvider<T>) blockEntities.get(type);
        }
    }
}
