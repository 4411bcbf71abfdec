// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.biome.Biome): a biome's climate, read from its JSON.
package net.minecraft.world.level.biome;

public record Biome(boolean hasPrecipitation, float temperature) {
}
