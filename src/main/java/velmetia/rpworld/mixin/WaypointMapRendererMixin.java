package velmetia.rpworld.mixin;

import velmetia.rpworld.client.FactionIcons;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xaero.common.minimap.render.MinimapRendererHelper;
import xaero.common.minimap.waypoints.Waypoint;

/**
 * Draws our map icons in place of Xaero's waypoint marks. A waypoint without an icon of ours
 * keeps Xaero's own mark.
 */
@Mixin(targets = "xaero.hud.minimap.waypoint.render.WaypointMapRenderer", remap = false)
public class WaypointMapRendererMixin {

    /** drawIconOnGUI draws one waypoint's icon on the minimap. Our icon drawn, the original is cancelled. */
    @Inject(method = "drawIconOnGUI", at = @At("HEAD"), cancellable = true)
    private void rpworld$drawIcon(GuiGraphics graphics, MinimapRendererHelper helper, Waypoint waypoint, int drawX,
                                  int drawY, int opacity, MultiBufferSource.BufferSource bufferSource,
                                  VertexConsumer backgroundConsumer, VertexConsumer textConsumer, CallbackInfo ci) {
        if (FactionIcons.draw(graphics, waypoint, drawX, drawY, opacity)) {
            ci.cancel();
        }
    }
}
