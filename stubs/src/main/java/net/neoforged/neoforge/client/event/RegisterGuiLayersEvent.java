// Stand-in for NeoForge's RegisterGuiLayersEvent: mods add HUD layers to the game's ordered list.
package net.neoforged.neoforge.client.event;

import java.util.Map;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;

public class RegisterGuiLayersEvent extends Event {
    private final Map<ResourceLocation, LayeredDraw.Layer> layers;

    /** The game hands in its layers in draw order; registered layers are added to it. */
    public RegisterGuiLayersEvent(Map<ResourceLocation, LayeredDraw.Layer> layers) {
        this.layers = layers;
    }

    public void registerAboveAll(ResourceLocation id, LayeredDraw.Layer layer) {
        if (layers.putIfAbsent(id, layer) != null) {
            throw new IllegalStateException("Layer already registered: " + id);
        }
    }
}
