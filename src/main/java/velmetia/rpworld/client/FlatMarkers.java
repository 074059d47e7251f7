/*
 * Draws a translucent cylinder at each flat marker that lies within 64 blocks of the camera
 * horizontally, once translucent blocks have been rendered. onRenderLevel sets blend and depth
 * state once, places each marker relative to the camera, then drawCylinder emits one triangle
 * strip for it. Render state is restored after the loop. The public markers list is shared state
 * that is read every frame.
 */
package velmetia.rpworld.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import velmetia.rpworld.network.FlatsPayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

/**
 * Client-side rendering of flat markers: draws a translucent, slowly rotating cylinder at each
 * marker, coloured by its class.
 */
public final class FlatMarkers {

  /**
   * Read on each AFTER_TRANSLUCENT_BLOCKS pass; when it is empty, no render state is touched.
   */
  public static List<FlatsPayload.Marker> markers = new ArrayList<>();

  private static final float RADIUS = 0.75f;
  private static final float HEIGHT = 1.0f;
  private static final int SEGMENTS = 28;
  private static final float ALPHA = 0.35f;

  private FlatMarkers() {
  }

  public static void onRenderLevel(RenderLevelStageEvent e) {
    if (e.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
    if (markers.isEmpty()) return;
    Minecraft mc = Minecraft.getInstance();
    if (mc.level == null || mc.player == null) return;

    Vec3 cam = e.getCamera().getPosition();
    PoseStack pose = e.getPoseStack();

    RenderSystem.enableBlend();
    RenderSystem.defaultBlendFunc();
    RenderSystem.disableCull();
    // Depth writes are off so overlapping translucent cylinders don't hide each other, while the
    // depth test still lets solid blocks occlude them.
    RenderSystem.depthMask(false);
    RenderSystem.enableDepthTest();
    RenderSystem.setShader(GameRenderer::getPositionColorShader);

    for (FlatsPayload.Marker m : markers) {
      double dx = m.x() - cam.x;
      double dz = m.z() - cam.z;
      // Squared distances avoid a sqrt and height is ignored: dx=40, dz=50 gives 4100 > 4096, so
      // that marker is skipped.
      if (dx * dx + dz * dz > 64 * 64) continue; // ~64-block horizontal draw range
      pose.pushPose();
      pose.translate(m.x() - cam.x, m.y() - cam.y, m.z() - cam.z);
      // The angle grows 0.6° per tick, up to 215.4° at tick 359, then restarts at 0 every 360
      // ticks.
      pose.mulPose(Axis.YP.rotationDegrees((mc.level.getGameTime() % 360) * 0.6f));
      drawCylinder(pose, color(m.color()));
      pose.popPose();
    }

    RenderSystem.depthMask(true);
    RenderSystem.enableCull();
    RenderSystem.disableBlend();
  }

  /**
   * Only classes 1 and 2 get their own colour; any other value, including 0 or negative, falls to
   * the default.
   */
  private static float[] color(int cls) {
    return switch (cls) {
      case 2 -> new float[] {0.88f, 0.35f, 0.29f};
      case 1 -> new float[] {1.0f, 0.48f, 0.10f};
      default -> new float[] {0.96f, 0.83f, 0.13f};
    };
  }

  private static void drawCylinder(PoseStack pose, float[] rgb) {
    Matrix4f mat = pose.last().pose();
    Tesselator tesselator = Tesselator.getInstance();
    BufferBuilder buf =
        tesselator.begin(VertexFormat.Mode.TRIANGLE_STRIP, DefaultVertexFormat.POSITION_COLOR);
    // The inclusive bound repeats angle 0 at 2π, closing the wall; 28 segments give 58 vertices.
    for (int i = 0; i <= SEGMENTS; i++) {
      double ang = (2 * Math.PI * i) / SEGMENTS;
      float x = (float) (Math.cos(ang) * RADIUS);
      float z = (float) (Math.sin(ang) * RADIUS);
      buf.addVertex(mat, x, 0.0f, z).setColor(rgb[0], rgb[1], rgb[2], ALPHA);
      // Top vertices get alpha 0, so the wall fades from ALPHA at the base to clear at HEIGHT.
      buf.addVertex(mat, x, HEIGHT, z).setColor(rgb[0], rgb[1], rgb[2], 0.0f);
    }
    MeshData mesh = buf.build();
    if (mesh != null) {
      BufferUploader.drawWithShader(mesh);
    }
  }
}
