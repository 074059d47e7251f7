/*
 * Keeps a list of zone beacons parsed from pipe-separated point strings and draws each one in the
 * world as a slowly turning translucent cylinder. update builds a new list and swaps it in with
 * one assignment. onRenderLevel reads that list and draws only during the after-translucent-blocks
 * stage. It sets blend, culling and depth-write state once around the loop, then pushes one pose
 * per marker for drawCylinder, which emits a single triangle strip. The owner code picks the
 * colour: 1 gives MINE, 2 gives ENEMY, and anything else, including an unparseable value, gives
 * FREE.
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

/**
 * Рисует в мире над контрольными точками зон полупрозрачные цилиндры-маячки.
 * Цвет по владельцу: свои — жёлтый, чужие — красный, ничьи — зелёный.
 */
public final class ZoneMarkers {
    /**
     * rgb is one of the shared colour arrays below, assigned directly, so every marker with the
     * same owner refers to the same array.
     */
    public record Marker(double x, double y, double z, float[] rgb) {}
    /**
     * update replaces this with a freshly built list rather than editing it in place; an empty
     * list makes onRenderLevel return at once.
     */
    public static List<Marker> markers = new ArrayList<>();

    private static final float RADIUS = 0.6f;
    private static final float HEIGHT = 2.2f;
    private static final int SEGMENTS = 28;
    private static final float ALPHA = 0.30f;
    private static final float ALPHA_NEAR = 0.12f; // ближе 5 блоков — прозрачнее

    private static final float[] FREE = {0.35f, 0.85f, 0.40f};
    private static final float[] MINE = {0.95f, 0.75f, 0.20f};
    private static final float[] ENEMY = {0.90f, 0.25f, 0.25f};

    private ZoneMarkers() {}

    /** Строки вида "x|y|z|owner|...". */
    public static void update(List<String> points) {
        List<Marker> list = new ArrayList<>();
        for (String line : points) {
            // The -1 limit keeps trailing empty fields, so "1|2|3|" still gives four parts; the
            // empty owner parses to 0 and the point counts as free.
            String[] p = line.split("\\|", -1);
            if (p.length < 4) continue;
            float[] rgb = switch (parse(p[3])) {
                case 1 -> MINE;
                case 2 -> ENEMY;
                default -> FREE;
            };
            // The marker is centred on the block in x and z and raised one block; for example
            // "10|64|-3|2" gives a marker at 10.5, 65.0, -2.5 with the ENEMY colour.
            list.add(new Marker(parse(p[0]) + 0.5, parse(p[1]) + 1.0, parse(p[2]) + 0.5, rgb));
        }
        markers = list;
    }

    /**
     * Surrounding spaces are tolerated, but an empty or non-numeric field becomes 0, which puts
     * the marker at 0 on that axis.
     */
    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void onRenderLevel(RenderLevelStageEvent e) {
        if (e.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS || markers.isEmpty()) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return;
        Vec3 cam = e.getCamera().getPosition();
        PoseStack pose = e.getPoseStack();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        // Depth writes are off so the translucent cylinders do not hide one another, while the
        // depth test still lets solid blocks cover them.
        RenderSystem.depthMask(false);
        RenderSystem.enableDepthTest();
        RenderSystem.setShader(GameRenderer::getPositionColorShader);
        for (Marker m : markers) {
            // Only horizontal distance counts, so height difference never culls a marker.
            double dx = m.x() - cam.x, dz = m.z() - cam.z;
            double d2 = dx * dx + dz * dz;
            // Squared distances are compared to avoid a square root; the cut-off is 128 blocks.
            if (d2 > 128.0 * 128.0) continue;
            // под 5 блоков почти прозрачный
            float alpha = d2 < 5.0 * 5.0 ? ALPHA_NEAR : ALPHA;
            pose.pushPose();
            // The pose stack is in camera-relative space, so the world position is shifted by the
            // camera position.
            pose.translate(m.x() - cam.x, m.y() - cam.y, m.z() - cam.z);
            // медленное вращение
            pose.mulPose(Axis.YP.rotationDegrees((mc.level.getGameTime() % 360) * 0.5f));
            drawCylinder(pose, m.rgb(), alpha);
            pose.popPose();
        }
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    /** Цилиндр полосой треугольников: основание с заданной прозрачностью, верх — в ноль. */
    private static void drawCylinder(PoseStack pose, float[] rgb, float alpha) {
        Matrix4f mat = pose.last().pose();
        Tesselator tesselator = Tesselator.getInstance();
        BufferBuilder buf = tesselator.begin(VertexFormat.Mode.TRIANGLE_STRIP, DefaultVertexFormat.POSITION_COLOR);
        // Running to SEGMENTS inclusive makes 29 vertex pairs, 58 vertices in all; the last pair
        // at 2π repeats the first and closes the tube.
        for (int i = 0; i <= SEGMENTS; i++) {
            double angle = (2.0 * Math.PI / SEGMENTS) * i;
            float x = (float) (Math.cos(angle) * RADIUS);
            float z = (float) (Math.sin(angle) * RADIUS);
            buf.addVertex(mat, x, 0f, z).setColor(rgb[0], rgb[1], rgb[2], alpha);
            // The top vertex has zero alpha, so the colour fades out along the height.
            buf.addVertex(mat, x, HEIGHT, z).setColor(rgb[0], rgb[1], rgb[2], 0f);
        }
        MeshData mesh = buf.build();
        // build can return null when nothing usable was added, so drawing is skipped in that case.
        if (mesh != null) BufferUploader.drawWithShader(mesh);
    }
}
