/*
 * Cancels renderModel on both MTS definable and interactable entities whenever
 * VehicleCulling.skipModel reports true for the entity, so only the model draw is skipped.
 */
package velmetia.rpworld.mixin;

import velmetia.rpworld.client.VehicleCulling;

import minecrafttransportsimulator.entities.components.AEntityC_Renderable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * View (frustum) culling for MTS: cancels renderModel for entities that VehicleCulling
 * reports should not have their model drawn.
 */
@Mixin(targets = {
        "minecrafttransportsimulator.entities.components.AEntityD_Definable",
        "minecrafttransportsimulator.entities.components.AEntityE_Interactable" }, remap = false)
public class MtsFrustumCullMixin {

    // require = 1 makes mixin loading fail if this method signature is not found in the targets.
    @Inject(method = "renderModel(Lminecrafttransportsimulator/baseclasses/TransformationMatrix;ZF)V",
            at = @At("HEAD"), cancellable = true, require = 1)
    private void rpworld$cullOffscreen(CallbackInfo ci) {
        // The cast through Object is needed because this mixin class is not a subtype of
        // AEntityC_Renderable at compile time.
        if (VehicleCulling.skipModel((AEntityC_Renderable) (Object) this)) ci.cancel();
    }
}
