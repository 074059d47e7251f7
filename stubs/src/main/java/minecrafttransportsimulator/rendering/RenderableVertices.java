// Stand-in for the vehicle mod's vertex data: a float buffer of x,y,z per vertex.
package minecrafttransportsimulator.rendering;

import java.nio.FloatBuffer;

public class RenderableVertices {
    public static final int FLOATS_PER_VERTEX = 3;

    public FloatBuffer vertices;

    public RenderableVertices(FloatBuffer vertices) {
        this.vertices = vertices;
    }

    public int vertexCount() {
        return vertices == null ? 0 : vertices.remaining() / FLOATS_PER_VERTEX;
    }

    /** A model with no vertices. */
    public static RenderableVertices empty() {
        return new RenderableVertices(FloatBuffer.allocate(0));
    }

    /** A box around the origin: 6 faces of 4 vertices. */
    public static RenderableVertices box(float w, float h, float d) {
        float[] half = {w, h, d};
        FloatBuffer buffer = FloatBuffer.allocate(6 * 4 * FLOATS_PER_VERTEX);
        for (int axis = 0; axis < 3; axis++) {
            int a = (axis + 1) % 3;
            int b = (axis + 2) % 3;
            for (int side = -1; side <= 1; side += 2) {
                float[][] corners = {{-1, -1}, {1, -1}, {1, 1}, {-1, 1}};
                for (float[] c : corners) {
                    float[] v = new float[3];
                    v[axis] = side * half[axis];
                    v[a] = c[0] * half[a];
                    v[b] = c[1] * half[b];
                    buffer.put(v);
                }
            }
        }
        buffer.flip();
        return new RenderableVertices(buffer);
    }
}
