/*
 * Draws translucent, slowly turning cylinders at positions taken from business lines. These are
 * the same lines BizWaypoints sends to the minimap, with different filtering. update parses each
 * line into a Marker that carries owned/free and stage flags and swaps in a new list.
 * onRenderLevel draws each marker within 64 blocks at the after-translucent stage, picking colour
 * and alpha from those flags. drawCylinder builds the open, upward-fading tube.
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

public final class BizMarkers {
    /**
     * free is true when the owner field is empty, and stage is true when the seventh field is "1".
     */
    public record Marker(double x, double y, double z, boolean free, boolean stage) {}

    public static List<Marker> markers = new ArrayList<>();

    private static final float RADIUS = 0.5f;
    private static final float HEIGHT = 0.9f;
    private static final int SEGMENTS = 28;
    private static final float ALPHA = 0.26f;
    private static final float ALPHA_NEAR = 0.12f;
    private static final float ALPHA_STAGE = 0.18f;
    private static final float ALPHA_STAGE_NEAR = 0.08f;

    private BizMarkers() {
    }

    public static void update(List<String> points) {
        List<Marker> list = new ArrayList<>();
        for (String line : points) {
            String[] p = line.split("\\|", -1);
            // At least six fields are needed, because the coordinates are p[3]..p[5].
            if (p.length < 6) continue;
            // An eighth field of exactly "0" hides the marker. A missing or any other value keeps
            // it.
            if (p.length > 7 && "0".equals(p[7])) continue;
            boolean stage = p.length > 6 && "1".equals(p[6]);
            // Example: "|Bar||10|64|20|1" gives a stage marker at (10.5, 65.0, 20.5) with free
            // true. Non-numeric coordinates become 0.
            list.add(new Marker(parse(p[3]) + 0.5d, parse(p[4]) + 1.0d, parse(p[5]) + 0.5d,
                    p[2].isEmpty(), stage));
        }
        markers = list;
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void onRenderLevel(RenderLevelStageEvent e) {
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
        RenderSystem.depthMask(false);
        RenderSystem.enableDepthTest();
        RenderSystem.setShader(GameRenderer::getPositionColorShader);
        for (Marker marker : markers) {
            double dx = marker.x() - cam.x;
            double dz = marker.z() - cam.z;
            double square = dx * dx + dz * dz;
            if (square > 64 * 64) continue;
            // Stage markers are fainter than ordinary ones (0.18 vs 0.26, and 0.08 vs 0.12 within
            // 4 blocks).
            float alpha = marker.stage()
                    ? (square < 4 * 4 ? ALPHA_STAGE_NEAR : ALPHA_STAGE)
                    : (square < 4 * 4 ? ALPHA_NEAR : ALPHA);
            pose.pushPose();
            pose.translate(marker.x() - cam.x, marker.y() - cam.y, marker.z() - cam.z);
            pose.mulPose(Axis.YP.rotationDegrees((mc.level.getGameTime() % 360L) * 0.6f));
            // Stage wins over free, and free wins over owned, so an unowned stage marker still
            // gets the pink colour.
            float[] colour;
            if (marker.stage()) {
                colour = new float[]{0.88f, 0.33f, 0.6f};
            } else if (marker.free()) {
                colour = new float[]{0.85f, 0.15f, 0.12f};
            } else {
                colour = new float[]{0.55f, 0.12f, 0.1f};
            }
            drawCylinder(pose, colour, alpha);
            pose.popPose();
        }
        // Depth writes, culling and blending are restored; the shader and depth test stay as set.
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    /**
     * Identical geometry to the other marker class: a 58-vertex strip closing at angle 0, with
     * transparent top vertices.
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
