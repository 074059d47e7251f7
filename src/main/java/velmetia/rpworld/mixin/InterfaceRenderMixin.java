/*
 * Cancels MTS InterfaceRender.renderVertices at its start whenever the model's vertex buffer is
 * absent or has nothing left to read, so the original drawing code runs only when vertex data is
 * present.
 */
package velmetia.rpworld.mixin;

import minecrafttransportsimulator.rendering.RenderableData;
import minecrafttransportsimulator.rendering.RenderableVertices;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Skips rendering of MTS models that have no vertex data.
 */
@Mixin(targets = "mcinterface1211.InterfaceRender", remap = false)
public class InterfaceRenderMixin {

    @Inject(method = "renderVertices(Lminecrafttransportsimulator/rendering/RenderableData;Z)V", at = @At("HEAD"), cancellable = true)
    private void rpworld$skipEmptyModel(RenderableData data, boolean rebuild, CallbackInfo ci) {
        RenderableVertices v = data.vertexObject;
        // Any of three cases cancels: no vertex object, no buffer inside it, or a buffer whose
        // position has already reached its limit.
        if (v == null || v.vertices == null || !v.vertices.hasRemaining()) {
            ci.cancel();
        }
    }
}
