// Stand-in for Minecraft 1.21.1's BufferBuilder: records each vertex transformed by the given Matrix4f.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class BufferBuilder implements VertexConsumer {
    private final VertexFormat.Mode mode;
    private final List<Vector3f> positions = new ArrayList<>();
    private final List<float[]> colors = new ArrayList<>();
    private final List<float[]> uvs = new ArrayList<>();
    private boolean built;

    BufferBuilder(VertexFormat.Mode mode) {
        this.mode = mode;
    }

    /**
     * Unlike Minecraft's BufferBuilder, no vertex format is kept, so a vertex missing its colour
     * or UV is not rejected; colours and UVs never reach the mesh.
     */
    public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
        if (built) throw new IllegalStateException("Not building!");
        positions.add(pose.transformPosition(x, y, z, new Vector3f()));
        colors.add(null);
        uvs.add(null);
        return this;
    }

    @Override
    public VertexConsumer setColor(float red, float green, float blue, float alpha) {
        colors.set(current(), new float[]{red, green, blue, alpha});
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        uvs.set(current(), new float[]{u, v});
        return this;
    }

    private int current() {
        if (positions.isEmpty() || built) throw new IllegalStateException("Not building!");
        return positions.size() - 1;
    }

    /** Null when no vertex was added. */
    public MeshData build() {
        if (built) throw new IllegalStateException("Not building!");
        built = true;
        return positions.isEmpty() ? null : new MeshData(mode, positions);
    }

    public MeshData buildOrThrow() {
        MeshData mesh = build();
        if (mesh == null) throw new IllegalStateException("BufferBuilder was empty");
        return mesh;
    }
}
