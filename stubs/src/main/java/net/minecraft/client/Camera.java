// Stand-in for Minecraft 1.21.1's Camera: a position and a yaw the stand-in game sets.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = new Vec3(0, 0, 0);
    private float yRot;

    public Vec3 getPosition() {
        return position;
    }

    public float getYRot() {
        return yRot;
    }

    public void setPosition(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    /** Yaw in degrees, Minecraft's convention: 0 looks toward +z, 90 toward -x. */
    public void setYRot(float yRot) {
        this.yRot = yRot;
    }
}
