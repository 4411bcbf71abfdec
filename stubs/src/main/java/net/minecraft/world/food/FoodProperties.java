// Stand-in for Minecraft 1.20.1 (net.minecraft.world.food.FoodProperties): what eating an item gives.
package net.minecraft.world.food;

public record FoodProperties(int nutrition, float saturationModifier) {
}
