/*
 * Draws a slowly turning translucent column at each entry of desks, a list of network payload
 * records filled from outside. onRenderLevel runs only in the after-translucent-blocks stage and
 * only when desks is non-empty. It sets blend, depth and shader state, draws each desk within 96
 * blocks horizontally, then restores mask, culling and blend.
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

import velmetia.rpworld.network.DesksPayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

/**
 * Клиентская часть: зоны вокруг рабочих столов — мягкой колонной вверх, как у
 * факционных. Цельные и слегка вращаются.
 */
public final class DeskMarkers {
    /**
     * Read on every frame. Each desk's x, y and z are used directly as the column base, with no
     * block-centre offset.
     */
    public static List<DesksPayload.Desk> desks = new ArrayList<>();

    /**
     * Column radius and height in blocks, ring tessellation, and base alpha; the top always has
     * alpha 0.
     */
    private static final float RADIUS = 0.6f;
    private static final float HEIGHT = 2.2f;
    private static final int SEGMENTS = 24;
    private static final float ALPHA = 0.4f;

    // единый холодный тон для всех столов
    private static final float[] COLOR = {0.29f, 0.56f, 0.90f};

    private DeskMarkers() {
    }

    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }
        if (desks.isEmpty()) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) {
            return;
        }

        Vec3 cam = event.getCamera().getPosition();
        PoseStack pose = event.getPoseStack();

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        RenderSystem.depthMask(false);
        RenderSystem.enableDepthTest();
        RenderSystem.setShader(GameRenderer::getPositionColorShader);

        for (DesksPayload.Desk desk : desks) {
            double dx = desk.x() - cam.x;
            double dz = desk.z() - cam.z;
            // Squared horizontal distance is compared with 96 * 96 = 9216.
            if (dx * dx + dz * dz > 96 * 96) {
                continue;
            }
            pose.pushPose();
            pose.translate(dx, desk.y() - cam.y, dz);
            // The angle in degrees is (game time mod 360) * 0.6, so it grows from 0 to 215.4 and
            // then restarts. For example, game time 1000 gives 280 * 0.6 = 168.
            pose.mulPose(Axis.YP.rotationDegrees((mc.level.getGameTime() % 360) * 0.6f));
            draw(pose);
            pose.popPose();
        }

        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    /** Мягкая колонна: непрозрачная внизу, растворяется вверх. */
    private static void draw(PoseStack pose) {
        Matrix4f mat = pose.last().pose();
        BufferBuilder buf = Tesselator.getInstance()
                .begin(VertexFormat.Mode.TRIANGLE_STRIP, DefaultVertexFormat.POSITION_COLOR);
        // SEGMENTS + 1 base and top pairs give 50 vertices, and the last pair repeats the first
        // angle to close the strip. Alpha falls from ALPHA at the base to 0 at HEIGHT.
        for (int i = 0; i <= SEGMENTS; i++) {
            double angle = 2 * Math.PI * i / SEGMENTS;
            float x = (float) (Math.cos(angle) * RADIUS);
            float z = (float) (Math.sin(angle) * RADIUS);
            buf.addVertex(mat, x, 0.0f, z).setColor(COLOR[0], COLOR[1], COLOR[2], ALPHA);
            buf.addVertex(mat, x, HEIGHT, z).setColor(COLOR[0], COLOR[1], COLOR[2], 0.0f);
        }
        MeshData mesh = buf.build();
        if (mesh != null) {
            BufferUploader.drawWithShader(mesh);
        }
    }
}
