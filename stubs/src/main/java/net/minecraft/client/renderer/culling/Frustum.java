// Stand-in for Minecraft 1.21.1's Frustum: a horizontal 90-degree view cone from a camera, cut at a max distance.
package net.minecraft.client.renderer.culling;

import net.minecraft.client.Camera;
import net.minecraft.world.phys.AABB;

public class Frustum {
    private final double camX;
    private final double camY;
    private final double camZ;
    private final double lookX;
    private final double lookZ;
    private final double maxDistance;

    /** yawDegrees uses Minecraft's convention (0 looks toward +z, 90 toward -x). */
    public Frustum(double camX, double camY, double camZ, float yawDegrees, double maxDistance) {
        this.camX = camX;
        this.camY = camY;
        this.camZ = camZ;
        double yaw = Math.toRadians(yawDegrees);
        this.lookX = -Math.sin(yaw);
        this.lookZ = Math.cos(yaw);
        this.maxDistance = maxDistance;
    }

    /** A snapshot of the camera as it is now, seeing 512 blocks. */
    public Frustum(Camera camera) {
        this(camera.getPosition().x, camera.getPosition().y, camera.getPosition().z, camera.getYRot(), 512);
    }

    /** Visible when the camera is inside the box or any corner lies in front, within 45 degrees and the distance. */
    public boolean isVisible(AABB box) {
        if (camX >= box.minX && camX <= box.maxX && camY >= box.minY && camY <= box.maxY
                && camZ >= box.minZ && camZ <= box.maxZ) {
            return true;
        }
        for (int i = 0; i < 8; i++) {
            double x = (i & 1) == 0 ? box.minX : box.maxX;
            double y = (i & 2) == 0 ? box.minY : box.maxY;
            double z = (i & 4) == 0 ? box.minZ : box.maxZ;
            if (sees(x, y, z)) return true;
        }
        return false;
    }

    private boolean sees(double x, double y, double z) {
        double dx = x - camX;
        double dy = y - camY;
        double dz = z - camZ;
        if (dx * dx + dy * dy + dz * dz > maxDistance * maxDistance) return false;
        double ahead = dx * lookX + dz * lookZ;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        // In front and within 45 degrees either side: cos(angle) >= cos(45°).
        return ahead > 0 && ahead >= horizontal * Math.sqrt(0.5);
    }
}
