package velmetia.rpworld.client;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.CustomizeGuiOverlayEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/**
 * Captures MC's own per-frame view frustum and camera position so transport culling uses what the
 * game culls with. {@link #countChecked()} counts vehicles tested and {@link #countSkipped()} those
 * found outside the frustum; the previous frame's totals feed the debug overlay.
 */
public final class FrustumCapture {

  private FrustumCapture() {}

  /**
   * Stays null until the first frame reaches AFTER_SKY. Callers of frustum() must allow for that.
   */
  private static Frustum frustum;
  private static double camX;
  private static double camY;
  private static double camZ;
  private static int lastTotal;
  private static int lastSkipped;
  private static int total;
  private static int skipped;

  public static void onRenderLevel(RenderLevelStageEvent e) {
    // Fires once per frame before vehicles render, so it marks the frame boundary for the
    // counters.
    if (e.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) return;
    frustum = e.getFrustum();
    Vec3 cam = e.getCamera().getPosition();
    camX = cam.x;
    camY = cam.y;
    camZ = cam.z;
    // The finished frame's totals are kept before the reset, so the overlay never shows a partly
    // counted frame.
    lastTotal = total;
    lastSkipped = skipped;
    total = 0;
    skipped = 0;
  }

  public static void countChecked() {
    total++;
  }

  public static void countSkipped() {
    skipped++;
  }

  public static String debugLine() {
    return "[RPWORLD] транспорт вне кадра: " + lastSkipped + " из " + lastTotal + " проверок";
  }

  public static void onDebugText(CustomizeGuiOverlayEvent.DebugText e) {
    // Shown only with culling on and at least one check in the last frame.
    if (PerfConfig.cullVehicles && lastTotal > 0) {
      e.getRight().add(debugLine());
    }
  }

  public static Frustum frustum() {
    return frustum;
  }

  public static double camX() {
    return camX;
  }

  public static double camY() {
    return camY;
  }

  public static double camZ() {
    return camZ;
  }
}
