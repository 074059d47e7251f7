// Stand-in for Minecraft 1.21.1's MeshData: the finished vertices (already transformed) of one BufferBuilder.
package com.mojang.blaze3d.vertex;

import java.util.List;

import org.joml.Vector3f;

public final class MeshData {
    private final VertexFormat.Mode mode;
    private final List<Vector3f> positions;

    MeshData(VertexFormat.Mode mode, List<Vector3f> positions) {
        this.mode = mode;
        this.positions = List.copyOf(positions);
    }

    public VertexFormat.Mode mode() { return mode; }

    public List<Vector3f> positions() { return positions; }
}
