// Stand-in for the vehicle mod's bounding box: half-extents around the entity's position.
package minecrafttransportsimulator.baseclasses;

public class BoundingBox {
    public double widthRadius;
    public double heightRadius;
    public double depthRadius;

    public BoundingBox(double widthRadius, double heightRadius, double depthRadius) {
        this.widthRadius = widthRadius;
        this.heightRadius = heightRadius;
        this.depthRadius = depthRadius;
    }
}
