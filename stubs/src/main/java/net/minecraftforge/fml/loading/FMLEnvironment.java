// Stand-in for Forge 47 (net.minecraftforge.fml.loading.FMLEnvironment): the side the host runs as.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    /** The host runs a client with its integrated server. */
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}
