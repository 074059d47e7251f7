// Stand-in for the vehicle mod's entity with a definition and a model: renderModel draws the model.
package minecrafttransportsimulator.entities.components;

import mcinterface1211.InterfaceRender;
import minecrafttransportsimulator.baseclasses.TransformationMatrix;
import minecrafttransportsimulator.jsondefs.JSONDefinition;
import minecrafttransportsimulator.rendering.RenderableData;
import minecrafttransportsimulator.rendering.RenderableVertices;
import standin.Host;

public abstract class AEntityD_Definable extends AEntityC_Renderable {
    public JSONDefinition definition = new JSONDefinition();
    /** The model to draw; its vertex buffer may be empty. */
    public RenderableData model = new RenderableData(RenderableVertices.box(1.5F, 1.0F, 2.5F));

    protected void renderModel(TransformationMatrix transform, boolean blendingEnabled, float partialTicks) {
        Host.log("vehicle drawn " + displayName());
        InterfaceRender.INSTANCE.renderVertices(model, false);
    }

    /** The definition's display name, else its system name. */
    public String displayName() {
        String name = definition.general.name;
        return name != null && !name.isEmpty() ? name : String.valueOf(definition.systemName);
    }
}
