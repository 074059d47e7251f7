/*
 * Decides, for each renderable Transport mod vehicle, whether its render can be skipped, and
 * counts checks and skips in FrustumCapture. skipEntirely compares distance from the camera with
 * the configured maximum. skipModel tests a padded box around the vehicle against the captured
 * frustum. Both return false when culling is off, or when the vehicle is within 20 blocks of a
 * local player who is riding something.
 */
package velmetia.rpworld.client;

import minecrafttransportsimulator.baseclasses.BoundingBox;
import minecrafttransportsimulator.baseclasses.Point3D;
import minecrafttransportsimulator.entities.components.AEntityC_Renderable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.world.phys.AABB;

/**
 * Client-side helper that decides whether Transport mod vehicles can skip rendering
 * because they are outside the camera frustum or too far from the camera.
 *
 * <p>Culling uses the bounding box stored on each {@link AEntityC_Renderable}.</p>
 */
public final class VehicleCulling {

    private VehicleCulling() {
    }

    /**
     * Squared distances are compared, so no square root is needed: with limit 128, a vehicle 100
     * blocks away on both x and z gives 20000 > 16384 and is skipped.
     */
    public static boolean skipEntirely(AEntityC_Renderable entity) {
        FrustumCapture.countChecked();
        if (!PerfConfig.cullVehicles) return false;
        if (isRiddenByClient(entity)) return false;

        Point3D pos = entity.position;
        double dx = pos.x - FrustumCapture.camX();
        double dy = pos.y - FrustumCapture.camY();
        double dz = pos.z - FrustumCapture.camZ();
        double limit = PerfConfig.maxRenderDistance;
        boolean skip = (dx * dx + dy * dy + dz * dz) > limit * limit;
        if (skip) {
            FrustumCapture.countSkipped();
        }
        return skip;
    }

    public static boolean skipModel(AEntityC_Renderable entity) {
        if (!PerfConfig.cullVehicles) return false;
        if (isRiddenByClient(entity)) return false;
        // While shaders are active, frustum culling is skipped unless the config allows it.
        if (Shaders.active() && !PerfConfig.cullOffscreenWithShaders) return false;

        Frustum frustum = FrustumCapture.frustum();
        // Before any frustum is captured, nothing is culled.
        if (frustum == null) return false;

        AABB box = boundsOf(entity);
        boolean skip = !frustum.isVisible(box);
        if (skip) {
            FrustumCapture.countSkipped();
        }
        return skip;
    }

    /**
     * Half-extents default to 2 without a bounding box. Otherwise the larger of width and depth
     * radius is used, so the box is square in plan. Example: radii 1.5, 2.5, height 1 and margin
     * 0.5 give w = 4.0 and h = 2.5.
     */
    private static AABB boundsOf(AEntityC_Renderable entity) {
        Point3D pos = entity.position;
        double width = 2.0D;
        double height = 2.0D;
        BoundingBox box = entity.boundingBox;
        if (box != null) {
            width = Math.max(box.widthRadius, box.depthRadius);
            height = box.heightRadius;
        }
        double margin = PerfConfig.cullMargin;
        double w = width + margin + 1.0D;
        double h = height + margin + 1.0D;
        return new AABB(pos.x - w, pos.y - h, pos.z - w, pos.x + w, pos.y + h, pos.z + w);
    }

    /**
     * Uses nearness rather than the mount itself: any vehicle within 20 blocks of the player
     * counts while the player rides anything.
     */
    private static boolean isRiddenByClient(AEntityC_Renderable entity) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return false;
        if (mc.player.getVehicle() == null) return false;
        double dx = entity.position.x - mc.player.getX();
        double dy = entity.position.y - mc.player.getY();
        double dz = entity.position.z - mc.player.getZ();
        return (dx * dx + dy * dy + dz * dz) < 20.0D * 20.0D;
    }
}
