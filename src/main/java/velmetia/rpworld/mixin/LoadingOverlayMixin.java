/*
 * Draws RpLoadingScreen after vanilla LoadingOverlay has rendered each frame, passing the resource
 * reload's progress clamped to 0..1. Drawing stops once the overlay has a fade-out start time.
 */
package velmetia.rpworld.mixin;

import velmetia.rpworld.client.gui.RpLoadingScreen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.LoadingOverlay;
import net.minecraft.server.packs.resources.ReloadInstance;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Draws our custom loading screen over the LoadingOverlay until it starts fading out. */
@Mixin(LoadingOverlay.class)
public class LoadingOverlayMixin {

    /**
     * Shadowed so the mixin reads LoadingOverlay's own private reload and fade fields directly.
     */
    @Shadow private ReloadInstance reload;
    @Shadow private long fadeOutStart;

    /**
     * TAIL places the custom screen on top of whatever vanilla drew this frame.
     */
    @Inject(method = "render", at = @At("TAIL"))
    private void rpworld$render(GuiGraphics g, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        if (fadeOutStart > -1) return; // overlay is fading out
        RpLoadingScreen.render(g, progress());
    }

    private float progress() {
        try {
            // Clamps to 0..1, so 1.2 becomes 1 and -0.1 becomes 0, and a null reload gives 0.
            return reload == null ? 0f : Math.max(0f, Math.min(1f, reload.getActualProgress()));
        } catch (Throwable t) {
            // Any error from the progress query falls back to 0, so the render call still
            // completes.
            return 0f;
        }
    }
}
