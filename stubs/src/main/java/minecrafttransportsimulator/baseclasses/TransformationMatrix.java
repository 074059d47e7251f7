// Stand-in for the vehicle mod's transform: a JOML matrix placing the model in the world.
package minecrafttransportsimulator.baseclasses;

import org.joml.Matrix4f;

public class TransformationMatrix {
    public final Matrix4f matrix = new Matrix4f();

    public TransformationMatrix translate(Point3D p) {
        matrix.translate((float) p.x, (float) p.y, (float) p.z);
        return this;
    }
}
