// Stand-in for GeckoLib 4 (software.bernie.geckolib.cache.object.BakedGeoModel): a baked model (empty here).
package software.bernie.geckolib.cache.object;

public class BakedGeoModel {
}
