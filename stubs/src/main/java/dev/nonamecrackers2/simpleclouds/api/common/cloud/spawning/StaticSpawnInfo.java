// Stand-in for Simple Clouds (dev.nonamecrackers2.simpleclouds.api.common.cloud.spawning.StaticSpawnInfo): which cloud type to spawn and how.
package dev.nonamecrackers2.simpleclouds.api.common.cloud.spawning;

import net.minecraft.resources.ResourceLocation;

public record StaticSpawnInfo(ResourceLocation type, float rotation, int lifeTime, int stayTime, int fadeTime, float speed,
                              boolean grows, int radius) {
}
