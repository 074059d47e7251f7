/*
 * Keeps a client-side list of pads parsed from pipe-separated text lines and, during world
 * rendering, draws a translucent vertical ring around each one. update builds a fresh list and
 * swaps it into pads in one assignment, and onRenderLevel reads whatever list is current on each
 * frame. Rings are drawn only while the local player rides a vehicle, and only for pads within 96
 * blocks of the camera horizontally. drawRing emits one closed triangle strip per pad into the
 * shared Tesselator.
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

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

/**
 * Подсвечивает на земле радиусы площадок кольцом-воронкой. К координатам X и Z прибавляется
 * половина блока, чтобы центр кольца приходился на центр блока.
 */
public final class CarPadMarkers {

    /**
     * x and z already include the half-block offset, radius is at least 1, and scrap selects the
     * orange colour instead of the blue one.
     */
    public record Pad(double x, double y, double z, double radius, boolean scrap) {}

    public static List<Pad> pads = new ArrayList<>();

    private CarPadMarkers() {}

    /**
     * Each line is x|y|z|radius with an optional fifth field, and lines with fewer than four
     * fields are dropped. Example: "10|64|-3|4|1" gives a scrap pad at (10.5, 64, -2.5) with
     * radius 4, and "10|64|-3|0" gets radius 1 from the Math.max floor.
     */
    public static void update(List<String> lines) {
        List<Pad> list = new ArrayList<>();
        for (String line : lines) {
            // The -1 limit keeps trailing empty fields, so "1|2|3|" still has four parts and its
            // empty radius parses to 0.
            String[] p = line.split("\\|", -1);
            if (p.length < 4) continue;
            boolean scrap = p.length > 4 && "1".equals(p[4]);
            list.add(new Pad(parse(p[0]) + 0.5, parse(p[1]), parse(p[2]) + 0.5,
                    Math.max(1.0, parse(p[3])), scrap));
        }
        pads = list;
    }

    /**
     * Any unparseable field becomes 0 instead of aborting the whole update.
     */
    private static double parse(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static final int SEGMENTS = 44;
    private static final float RING_HEIGHT = 1.1f;
    private static final float ALPHA = 0.30f;
    private static final float[] COLOR_REG = {0.30f, 0.62f, 1.0f};
    private static final float[] COLOR_SCRAP = {0.95f, 0.55f, 0.2f};

    public static void onRenderLevel(RenderLevelStageEvent e) {
        // Drawing at this one stage only draws the rings once per frame, after translucent blocks,
        // so they blend over them.
        if (e.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS || pads.isEmpty())
            return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return;
        // Радиусы показываются только когда игрок сидит в транспорте.
        boolean driving = mc.player.getVehicle() != null;
        Vec3 cam = e.getCamera().getPosition();
        PoseStack pose = e.getPoseStack();

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        // Depth writes are off so the see-through rings don't hide each other or later translucent
        // geometry, while the depth test still lets solid blocks cover them; the calls after the
        // loop restore this state.
        RenderSystem.depthMask(false);
        RenderSystem.enableDepthTest();
        RenderSystem.setShader(GameRenderer::getPositionColorShader);

        for (Pad pad : pads) {
            // When the player is not driving, the loop exits at the first pad, so the render state
            // is still switched and restored but nothing is drawn.
            if (!driving) break;
            double dx = pad.x() - cam.x;
            double dz = pad.z() - cam.z;
            // Comparing squared distance avoids a square root, and only X and Z count, so a height
            // difference never hides a pad.
            if (dx * dx + dz * dz > 96.0 * 96.0) continue;
            pose.pushPose();
            // Кольцо чуть выше уровня площадки.
            pose.translate(pad.x() - cam.x, pad.y() - cam.y + 1.02, pad.z() - cam.z);
            drawRing(pose, pad.radius(), pad.scrap() ? COLOR_SCRAP : COLOR_REG);
            pose.popPose();
        }

        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    private static void drawRing(PoseStack pose, double radius, float[] color) {
        Matrix4f mat = pose.last().pose();
        BufferBuilder buf = Tesselator.getInstance()
                .begin(VertexFormat.Mode.TRIANGLE_STRIP, DefaultVertexFormat.POSITION_COLOR);
        // The loop runs SEGMENTS + 1 times, so the last pair lands at angle 2π on top of the first
        // and closes the ring; with 44 segments that is 90 vertices. Example: i = 11 gives angle
        // π/2, so that pair sits at x ≈ 0, z = radius.
        for (int i = 0; i <= SEGMENTS; i++) {
            double angle = Math.PI * 2 * i / SEGMENTS;
            float x = (float) (Math.cos(angle) * radius);
            float z = (float) (Math.sin(angle) * radius);
            buf.addVertex(mat, x, 0, z).setColor(color[0], color[1], color[2], ALPHA);
            // The top vertex has alpha 0 while the bottom one has ALPHA, so the colour fades out
            // from the ground up over RING_HEIGHT blocks.
            buf.addVertex(mat, x, RING_HEIGHT, z).setColor(color[0], color[1], color[2], 0f);
        }
        MeshData mesh = buf.build();
        // The mesh is drawn only when build returns one.
        if (mesh != null) BufferUploader.drawWithShader(mesh);
    }
}
