// Stand-in for Minecraft 1.21.1's BufferUploader: "draws" a mesh by logging its mode, vertex count and bounds.
package com.mojang.blaze3d.vertex;

import java.util.Locale;

import org.joml.Vector3f;

import standin.Host;

public final class BufferUploader {
    private BufferUploader() {
    }

    /**
     * Logs mode, vertex count and bounds where Minecraft uploads and draws the mesh.
     */
    public static void drawWithShader(MeshData mesh) {
        float[] min = {Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY};
        float[] max = {Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY};
        for (Vector3f p : mesh.positions()) {
            float[] v = {p.x, p.y, p.z};
            for (int i = 0; i < 3; i++) {
                min[i] = Math.min(min[i], v[i]);
                max[i] = Math.max(max[i], v[i]);
            }
        }
        Host.log(String.format(Locale.ROOT, "draw %s %d vertices x=[%.2f..%.2f] y=[%.2f..%.2f] z=[%.2f..%.2f]",
                mesh.mode(), mesh.positions().size(), min[0], max[0], min[1], max[1], min[2], max[2]));
    }
}
