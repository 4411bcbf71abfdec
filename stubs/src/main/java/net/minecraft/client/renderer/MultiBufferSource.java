// Stand-in for Minecraft 1.20.1 (net.minecraft.client.renderer.MultiBufferSource): vertex buffers by render type; nothing is drawn.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
