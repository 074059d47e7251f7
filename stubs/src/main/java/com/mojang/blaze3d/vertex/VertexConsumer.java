// Stand-in for Minecraft 1.21.1's VertexConsumer: sets attributes of the vertex just added.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    VertexConsumer setColor(float red, float green, float blue, float alpha);

    VertexConsumer setUv(float u, float v);
}
