// Stand-in for GeckoLib 4 (software.bernie.geckolib.model.GeoModel): names an animatable's model resource.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;

public class GeoModel<T> {
    private final ResourceLocation modelResource;

    public GeoModel(ResourceLocation modelResource) {
        this.modelResource = modelResource;
    }

    public ResourceLocation getModelResource(T animatable) {
        return modelResource;
    }
}
