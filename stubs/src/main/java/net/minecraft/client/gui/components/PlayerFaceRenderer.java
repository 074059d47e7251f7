// Stand-in for Minecraft 1.21.1's PlayerFaceRenderer: records the face drawn from a skin texture.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class PlayerFaceRenderer {
    public static void draw(GuiGraphics g, ResourceLocation skinTexture, int x, int y, int size) {
        g.draws.add("face " + skinTexture + " " + g.point(x, y) + " " + size);
    }
}
