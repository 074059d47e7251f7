// Stand-in for the vehicle mod's renderable entity: position, bounding box and the per-frame render().
package minecrafttransportsimulator.entities.components;

import minecrafttransportsimulator.baseclasses.BoundingBox;
import minecrafttransportsimulator.baseclasses.Point3D;
import minecrafttransportsimulator.baseclasses.TransformationMatrix;

public abstract class AEntityC_Renderable {
    public final Point3D position = new Point3D();
    public BoundingBox boundingBox = new BoundingBox(1.5D, 1.0D, 2.5D);

    /** Draws the entity for this frame: its model, when it has one. */
    public void render(boolean blendingEnabled, float partialTicks) {
        if (this instanceof AEntityD_Definable definable) {
            TransformationMatrix transform = new TransformationMatrix().translate(position);
            definable.renderModel(transform, blendingEnabled, partialTicks);
        }
    }
}
