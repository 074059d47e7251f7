package velmetia.rpworld.mixin;

import velmetia.rpworld.client.VehicleCulling;

import minecrafttransportsimulator.entities.components.AEntityC_Renderable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Distance cull on the entity-wide render(). Cancels at HEAD for entities VehicleCulling
 * says to skip entirely; require=1 makes a rename fail fast.
 */
@Mixin(targets = "minecrafttransportsimulator.entities.components.AEntityC_Renderable", remap = false)
public class MtsDistanceCullMixin {

    @Inject(method = "render(ZF)V", at = @At("HEAD"), cancellable = true, require = 1)
    private void rpworld$cullByDistance(CallbackInfo ci) {
        // The cast through Object is needed because the mixin class is not a subtype at compile
        // time. At runtime, this is the target entity. Cancelling skips the whole entity render.
        if (VehicleCulling.skipEntirely((AEntityC_Renderable) (Object) this)) ci.cancel();
    }
}
