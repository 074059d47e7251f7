// Stand-in for the minimap mod's waypoint renderer: draws one waypoint's mark, its colour box and symbol.
package xaero.hud.minimap.waypoint.render;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import xaero.common.minimap.render.MinimapRendererHelper;
import xaero.common.minimap.waypoints.Waypoint;

public class WaypointMapRenderer {
    /** The mark centred on (drawX, drawY); opacity is 0..100. The stand-in draws through the GuiGraphics alone. */
    public void drawIconOnGUI(GuiGraphics guiGraphics, MinimapRendererHelper helper, Waypoint waypoint, int drawX,
                              int drawY, int opacity, MultiBufferSource.BufferSource bufferSource,
                              VertexConsumer backgroundConsumer, VertexConsumer textConsumer) {
        Font font = Minecraft.getInstance().font;
        int alpha = opacity * 255 / 100;
        guiGraphics.fill(drawX - 4, drawY - 4, drawX + 5, drawY + 5, alpha << 24 | waypoint.getWaypointColor().getHex());
        guiGraphics.drawString(font, waypoint.getSymbol(), drawX + 1 - font.width(waypoint.getSymbol()) / 2, drawY - 3, 0xFFFFFFFF);
    }
}
