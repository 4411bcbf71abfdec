// Stand-in for GeckoLib 4 (software.bernie.geckolib.model.GeoModel): names an animatable's model resource.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;

public class GeoModel<T> {
    public GeoModel(ResourceLocation modelResource) {
    }
}
