// Stand-in for Minecraft 1.21.1's DefaultVertexFormat: the two layouts the mod draws with.
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {
    public static final VertexFormat POSITION_COLOR = new VertexFormat("POSITION_COLOR");
    public static final VertexFormat POSITION_TEX = new VertexFormat("POSITION_TEX");

    private DefaultVertexFormat() {
    }
}
