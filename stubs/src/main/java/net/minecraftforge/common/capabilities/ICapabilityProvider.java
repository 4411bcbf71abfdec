// Stand-in for Forge 47 (net.minecraftforge.common.capabilities.ICapabilityProvider): hands out attached data by capability.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.common.util.LazyOptional;

public interface ICapabilityProvider {
    <T> LazyOptional<T> getCapability(Capability<T> capability);
}
