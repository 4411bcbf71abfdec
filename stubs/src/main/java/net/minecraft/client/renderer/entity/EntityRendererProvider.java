// Stand-in for Minecraft 1.20.1 (net.minecraft.client.renderer.entity.EntityRendererProvider): makes an entity renderer; its context bakes model layers.
package net.minecraft.client.renderer.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    /** create */
    EntityRenderer<T> m_174009_(Context context);

    class Context {
        /**
         * The baked parts lack the sleeve, pants, jacket, ear and cloak parts of the real player
         * mesh. Each part also has no children, so looking any of these up throws.
         */
        private static final String[] HUMANOID_PARTS = {"head", "hat", "body", "right_arm", "left_arm", "right_leg", "left_leg"};
        private final ItemInHandRenderer itemInHandRenderer = new ItemInHandRenderer();

        /** bakeLayer: every layer here is a humanoid body. */
        public ModelPart m_174023_(ModelLayerLocation location) {
            Map<String, ModelPart> children = new LinkedHashMap<>();
            for (String name : HUMANOID_PARTS) {
                children.put(name, new ModelPart(Map.of()));
            }
            return new ModelPart(children);
        }

        /** getItemInHandRenderer */
        public ItemInHandRenderer m_234598_() {
            return itemInHandRenderer;
        }
    }
}
