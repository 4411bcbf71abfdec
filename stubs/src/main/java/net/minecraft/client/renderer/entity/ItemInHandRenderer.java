// Stand-in for Minecraft 1.20.1 (net.minecraft.client.renderer.ItemInHandRenderer): draws held items (here, nothing).
package net.minecraft.client.renderer.entity;

public class ItemInHandRenderer {
}
