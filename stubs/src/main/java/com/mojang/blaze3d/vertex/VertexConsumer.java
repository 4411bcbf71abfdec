// Stand-in for Mojang's Blaze3D (com.mojang.blaze3d.vertex.VertexConsumer): where vertices would go; nothing is drawn.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
