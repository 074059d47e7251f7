// Stand-in for Minecraft 1.21.1's Entity: a position, a yaw and the entity it rides; other stand-ins extend it.
package net.minecraft.world.entity;

public class Entity {
    protected double x;
    protected double y;
    protected double z;
    protected float yRot;
    private Entity vehicle;

    public Entity() {
    }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public float getYRot() { return yRot; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    /** The entity ridden, or null. */
    public Entity getVehicle() {
        return vehicle;
    }

    public boolean startRiding(Entity vehicle) {
        if (vehicle == this) return false;
        this.vehicle = vehicle;
        return true;
    }

    public void stopRiding() {
        vehicle = null;
    }
}
