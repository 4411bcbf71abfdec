// Stand-in for Minecraft 1.20.1 (net.minecraft.world.item.alchemy.Potion): a named set of effects.
package net.minecraft.world.item.alchemy;

import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;

public record Potion(String name, List<MobEffectInstance> effects) {
}
