// Stand-in for Minecraft 1.20.1 (net.minecraft.advancements.Advancement): an advancement, its title and its criteria.
package net.minecraft.advancements;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public record Advancement(ResourceLocation id, String title, Set<String> criteria) {
}
