// Stand-in for the vehicle mod's interactable entity: same model drawing as its parent.
package minecrafttransportsimulator.entities.components;

import minecrafttransportsimulator.baseclasses.TransformationMatrix;

public abstract class AEntityE_Interactable extends AEntityD_Definable {
    @Override
    protected void renderModel(TransformationMatrix transform, boolean blendingEnabled, float partialTicks) {
        super.renderModel(transform, blendingEnabled, partialTicks);
    }
}
