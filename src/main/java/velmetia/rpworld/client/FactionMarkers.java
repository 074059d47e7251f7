/*
 * Turns server lines into coloured markers and draws each one as a short, translucent, slowly
 * turning column that fades upward. update parses the lines, maps a colour number onto a fixed
 * 16-entry palette and replaces the marker list whole. onRenderLevel works only in the
 * after-translucent-blocks stage. It sets blend, depth and shader state, draws markers within 96
 * blocks horizontally with a fainter base when the camera is close, and restores the state
 * afterwards.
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
 * Клиентская часть: цветной столб над факционным зданием. Цвет фракции внизу
 * плотный, а к верху тает. Положение и цвет приходят от сервера.
 */
public final class FactionMarkers {
    /** Факционное здание с цветом клана. */
    public record Marker(double x, double y, double z, float[] rgb) {
    }

    /**
     * update swaps this list as a whole and never modifies it in place, so each frame reads one
     * complete list.
     */
    public static List<Marker> markers = new ArrayList<>();

    /**
     * Column size and tessellation. ALPHA is the base opacity, and ALPHA_NEAR is used within 5
     * blocks horizontally.
     */
    private static final float RADIUS = 0.55f;
    private static final float HEIGHT = 1.4f;
    private static final int SEGMENTS = 28;
    private static final float ALPHA = 0.24f;
    private static final float ALPHA_NEAR = 0.10f;

    /** Палитра цветов фракций по номеру цвета. */
    private static final float[][] PALETTE = {
            {0.90f, 0.90f, 0.90f},
            {0.20f, 0.35f, 0.85f},
            {0.15f, 0.60f, 0.35f},
            {0.35f, 0.70f, 0.85f},
            {0.75f, 0.35f, 0.15f},
            {0.60f, 0.25f, 0.70f},
            {0.95f, 0.75f, 0.20f},
            {0.65f, 0.65f, 0.65f},
            {0.40f, 0.40f, 0.40f},
            {0.25f, 0.70f, 0.70f},
            {0.30f, 0.80f, 0.30f},
            {0.30f, 0.30f, 0.85f},
            {0.20f, 0.45f, 0.95f},
            {0.85f, 0.85f, 0.30f},
            {0.90f, 0.25f, 0.25f},
            {0.95f, 0.95f, 0.95f}
    };

    private FactionMarkers() {
    }

    /** Собирает полученные от сервера зоны; цвет берётся из общей палитры. */
    public static void update(List<String> points) {
        // Needs at least six pipe fields: field 2 is the colour number and fields 3 to 5 are
        // integer block coordinates, while fields 0 and 1 are unused here. Example:
        // "a|b|17|10|64|-3" gives a marker at (10.5, 65.0, -2.5) with palette entry 1, since
        // floorMod(17, 16) = 1, and floorMod(-1, 16) = 15 maps negatives into range. The +1.0 puts
        // the base on top of the given block.
        List<Marker> list = new ArrayList<>();
        for (String line : points) {
            String[] p = line.split("\\|", -1);
            if (p.length < 6) {
                continue;
            }
            int color = parseInt(p[2]);
            list.add(new Marker(parseInt(p[3]) + 0.5, parseInt(p[4]) + 1.0, parseInt(p[5]) + 0.5,
                    PALETTE[Math.floorMod(color, PALETTE.length)]));
        }
        markers = list;
    }

    /**
     * Empty or non-integer text gives 0, which also selects palette entry 0 for the colour.
     */
    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void onRenderLevel(RenderLevelStageEvent e) {
        if (e.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }
        if (markers.isEmpty()) {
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

        for (Marker m : markers) {
            double dx = m.x() - cam.x;
            double dz = m.z() - cam.z;
            double square = dx * dx + dz * dz;
            // 96 * 96 = 9216 is the cutoff. Below 25, i.e. 5 blocks, the near alpha applies, so dx
            // 3 and dz 3 (18) gives the fainter column.
            if (square > 96 * 96) {
                continue;
            }
            // рядом с самой меткой столб бледнее, чтобы не слепил
            float alpha = square < 5 * 5 ? ALPHA_NEAR : ALPHA;

            pose.pushPose();
            pose.translate(m.x() - cam.x, m.y() - cam.y, m.z() - cam.z);
            // Turns by (game time mod 360) * 0.4 degrees, from 0 up to 143.6 before it restarts.
            pose.mulPose(Axis.YP.rotationDegrees((mc.level.getGameTime() % 360) * 0.4f));
            drawCylinder(pose, m.rgb(), alpha);
            pose.popPose();
        }

        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    /** Восходящий цилиндр: цвет клана внизу, к верху тает в ноль. */
    private static void drawCylinder(PoseStack pose, float[] c, float alpha) {
        Matrix4f mat = pose.last().pose();
        Tesselator t = Tesselator.getInstance();
        BufferBuilder b = t.begin(VertexFormat.Mode.TRIANGLE_STRIP, DefaultVertexFormat.POSITION_COLOR);
        // SEGMENTS + 1 pairs give 58 vertices, and the final angle repeats the first to close the
        // strip. Each pair fades from the passed alpha at the base to 0 at HEIGHT.
        for (int i = 0; i <= SEGMENTS; i++) {
            double angle = 2 * Math.PI * i / SEGMENTS;
            float x = (float) (Math.cos(angle) * RADIUS);
            float z = (float) (Math.sin(angle) * RADIUS);
            b.addVertex(mat, x, 0, z).setColor(c[0], c[1], c[2], alpha);
            b.addVertex(mat, x, HEIGHT, z).setColor(c[0], c[1], c[2], 0f);
        }
        MeshData mesh = b.build();
        if (mesh != null) {
            BufferUploader.drawWithShader(mesh);
        }
    }

}
