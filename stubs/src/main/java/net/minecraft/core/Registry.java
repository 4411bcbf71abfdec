// Stand-in for Minecraft 1.20.1 (net.minecraft.core.Registry): entries by key.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    /** getHolderOrThrow */
    Holder.Reference<T> m_246971_(ResourceKey<T> key);

    /** getHolder */
    Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key);

    /** get(location) */
    T m_7745_(ResourceLocation location);

    /** getKey(value) */
    ResourceLocation m_7981_(T value);
}
