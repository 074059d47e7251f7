/*
 * Draws translucent, slowly turning cylinders at world positions received as text lines. update
 * parses pipe-separated lines into Marker records and swaps in a whole new list. onRenderLevel
 * reads that list once per frame at the after-translucent stage and sets blend and depth state. It
 * then calls drawCylinder for each marker within range and restores the state afterwards. Because
 * the list reference is replaced rather than mutated, a frame already iterating the old list keeps
 * working on it.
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

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

public final class AtmMarkers {
    /**
     * x, y and z are the centre of the cylinder's base; free picks the brighter green colour.
     */
    public record Marker(double x, double y, double z, boolean free) {}

    public static List<Marker> markers = new ArrayList<>();

    private static final float RADIUS = 0.5f;
    private static final float HEIGHT = 0.9f;
    private static final int SEGMENTS = 28;
    private static final float ALPHA = 0.24f;
    private static final float ALPHA_NEAR = 0.11f;

    private AtmMarkers() {
    }

    public static void update(List<String> points) {
        List<Marker> list = new ArrayList<>();
        for (String line : points) {
            // A limit of -1 keeps trailing empty fields, so "3|64|" yields three parts and the
            // empty third one parses to 0.
            String[] p = line.split("\\|", -1);
            if (p.length < 3) continue;
            // Only the first three fields are used, and extra fields are ignored. The +0.5 offsets
            // centre the marker on the block and +1 puts its base on the block's top face, so
            // "3|64|-7" becomes (3.5, 65.0, -6.5). update always passes false for free.
            list.add(new Marker(parse(p[0]) + 0.5d, parse(p[1]) + 1.0d, parse(p[2]) + 0.5d,
                    false));
        }
        markers = list;
    }

    /**
     * Blank or non-numeric text becomes 0 rather than throwing, so a bad field moves the marker
     * instead of dropping the whole update.
     */
    private static double parse(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void onRenderLevel(RenderLevelStageEvent e) {
        // The event fires once for each render stage every frame, so drawing is limited to one
        // stage to avoid drawing several times.
        if (e.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS
                || markers.isEmpty()) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) {
            return;
        }
        Vec3 cam = e.getCamera().getPosition();
        PoseStack pose = e.getPoseStack();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        // Depth is tested, so blocks hide the cylinders, but it is not written, so overlapping
        // cylinders all show. Culling is off so the inside of the wall is visible too.
        RenderSystem.depthMask(false);
        RenderSystem.enableDepthTest();
        RenderSystem.setShader(GameRenderer::getPositionColorShader);
        for (Marker marker : markers) {
            double dx = marker.x() - cam.x;
            double dz = marker.z() - cam.z;
            double square = dx * dx + dz * dz;
            // Only horizontal distance counts, and it is compared squared to avoid a square root.
            // Markers beyond 64 blocks are skipped. Markers within 4 blocks use the fainter alpha:
            // dx=2, dz=3 gives 13 < 16 (near), while dx=3, dz=3 gives 18 (normal).
            if (square > 64 * 64) continue;
            float alpha = square < 4 * 4 ? ALPHA_NEAR : ALPHA;
            pose.pushPose();
            pose.translate(marker.x() - cam.x, marker.y() - cam.y, marker.z() - cam.z);
            // The angle is (gameTime mod 360) × 0.6, so it runs from 0 to 215.4 degrees and then
            // restarts. For example, game time 1000 gives 280 × 0.6 = 168 degrees.
            pose.mulPose(Axis.YP.rotationDegrees((mc.level.getGameTime() % 360L) * 0.6f));
            drawCylinder(pose,
                    marker.free() ? new float[]{0.35f, 0.9f, 0.45f} : new float[]{0.2f, 0.65f, 0.32f},
                    alpha);
            pose.popPose();
        }
        // Depth writes, culling and blending are put back; the shader and the depth test are left
        // as set above.
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    /**
     * Builds an open tube with no caps as a triangle strip of alternating bottom and top vertices.
     * The loop runs SEGMENTS+1 times, so the last pair repeats angle 0 and closes the wall, giving
     * 58 vertices. Top vertices have alpha 0, so the wall fades upward.
     */
    private static void drawCylinder(PoseStack pose, float[] rgb, float alpha) {
        Matrix4f mat = pose.last().pose();
        Tesselator tesselator = Tesselator.getInstance();
        BufferBuilder buf = tesselator.begin(VertexFormat.Mode.TRIANGLE_STRIP,
                DefaultVertexFormat.POSITION_COLOR);
        for (int i = 0; i <= SEGMENTS; i++) {
            double angle = i * (Math.PI * 2.0 / SEGMENTS);
            float x = (float) (Math.cos(angle) * RADIUS);
            float z = (float) (Math.sin(angle) * RADIUS);
            buf.addVertex(mat, x, 0, z).setColor(rgb[0], rgb[1], rgb[2], alpha);
            buf.addVertex(mat, x, HEIGHT, z).setColor(rgb[0], rgb[1], rgb[2], 0f);
        }
        MeshData mesh = buf.build();
        if (mesh != null) BufferUploader.drawWithShader(mesh);
    }
}
