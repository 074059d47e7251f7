package velmetia.rpworld.mixin;

import velmetia.rpworld.client.gui.WeaponHud;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Replace Pointblank's weapon HUD with our own. We cancel the original
 * renderGunOverlay (and its counterpart) and draw our themed version instead.
 */
@Mixin(targets = "com.vicmatskiv.pointblank.client.gui.GunItemOverlay", remap = false)
public class GunItemOverlayMixin {

    /** renderGunOverlay(GuiGraphics, ItemStack). Cancel the original, draw ours. */
    @Inject(method = "renderGunOverlay", at = @At("HEAD"), cancellable = true)
    private static void rpworld$replaceOverlay(GuiGraphics graphics, ItemStack stack, CallbackInfo ci) {
        // Our HUD is drawn first and the original is then cancelled, so the themed overlay takes
        // the place of the original in the same render call.
        WeaponHud.render(graphics, stack);
        // Cancelling at HEAD means none of the original method body runs.
        ci.cancel();
    }

    /** renderGunOverlay2 — just drop it so only ours shows. */
    @Inject(method = "renderGunOverlay2", at = @At("HEAD"), cancellable = true)
    private static void rpworld$replaceOverlay2(GuiGraphics graphics, ItemStack stack, CallbackInfo ci) {
        // This is cancelled unconditionally and draws nothing, so the overlay from
        // renderGunOverlay is the only one shown.
        ci.cancel();
    }
}
