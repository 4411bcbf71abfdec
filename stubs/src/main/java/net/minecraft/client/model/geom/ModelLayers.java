// Stand-in for Minecraft 1.20.1 (net.minecraft.client.model.geom.ModelLayers): vanilla model layers.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public final class ModelLayers {
    /** PLAYER */
    public static final ModelLayerLocation f_171162_ = new ModelLayerLocation(new ResourceLocation("minecraft", "player"), "main");

    private ModelLayers() {
    }
}
