// Stand-in for Minecraft 1.21.1's VertexFormat: a named vertex layout plus the primitive modes.
package com.mojang.blaze3d.vertex;

public final class VertexFormat {
    private final String name;

    VertexFormat(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public enum Mode {
        TRIANGLES, TRIANGLE_STRIP
    }
}
