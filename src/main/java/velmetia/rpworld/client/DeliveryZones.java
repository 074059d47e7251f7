/*
 * Keeps a client-side list of ground zones and an optional guide target, both filled from outside,
 * and draws them each frame as translucent bands that fade upward. update parses pipe-separated
 * lines into Zone records and swaps the list in whole, while guide and clear set or reset the
 * target. onRenderLevel acts only in the after-translucent-blocks stage. It sets blend, depth and
 * shader state once, draws one ring per zone within 128 blocks horizontally, then a dotted path
 * toward the guide target, and restores mask, culling and blend at the end.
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
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

/**
 * Клиентская часть: зоны погрузки и разгрузки на земле — мягкие кольца,
 * тающие вверх. Рисуются только в пределах 128 блоков от камеры.
 */
public final class DeliveryZones {
    /**
     * Centre in world coordinates, ring radius in blocks, and which ring colour to use: unload
     * true picks green, false picks orange.
     */
    public record Zone(double x, double y, double z, double radius, boolean unload) {
    }

    /**
     * update and clear replace this list as a whole instead of editing it, so the render loop
     * always iterates a complete list.
     */
    public static List<Zone> zones = new ArrayList<>();

    /** Куда вести груз (центр), или null. */
    public static double[] guide;

    private DeliveryZones() {
    }

    /**
     * Each line is x|y|z|radius|unload. Lines with fewer than five fields are skipped and extra
     * fields are ignored, and the limit -1 keeps trailing empty fields. Example: "10|64|-5|3.5|1"
     * gives Zone(10.5, 64, -4.5, 3.5, true), because x and z get +0.5 to centre on the block. A
     * radius of 0 or unparsable text becomes 1.0, and anything other than "1" makes a loading
     * zone.
     */
    public static void update(List<String> lines) {
        List<Zone> list = new ArrayList<>();
        for (String line : lines) {
            String[] p = line.split("\\|", -1);
            if (p.length < 5) {
                continue;
            }
            list.add(new Zone(parse(p[0]) + 0.5, parse(p[1]), parse(p[2]) + 0.5,
                    Math.max(1.0, parse(p[3])), "1".equals(p[4])));
        }
        zones = list;
    }

    /**
     * Drops both the zones and the guide target, which lets onRenderLevel return before touching
     * render state.
     */
    public static void clear() {
        zones = new ArrayList<>();
        guide = null;
    }

    /** Указать путь к точке погрузки (куда вести водителя). */
    public static void guide(double x, double y, double z) {
        guide = new double[]{x, y, z};
    }

    /**
     * Trims and parses the text, and empty or non-numeric text gives 0 instead of failing the
     * whole update.
     */
    private static double parse(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }
        // There is nothing to draw, so the render state is left untouched.
        if (zones.isEmpty() && guide == null) {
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

        for (Zone zone : zones) {
            double dx = zone.x() - cam.x;
            double dz = zone.z() - cam.z;
            // Comparing squared horizontal distance avoids a square root. 128 * 128 = 16384, so a
            // zone 100 blocks east and 90 north (18100) is skipped.
            if (dx * dx + dz * dz > 128 * 128) {
                continue;
            }
            float[] colour = zone.unload()
                    ? new float[]{0.37f, 0.75f, 0.42f}
                    : new float[]{1.0f, 0.48f, 0.10f};

            // Coordinates are taken relative to the camera. ground picks the zone's own y or one
            // block higher, and 0.05 lifts the ring just above that surface.
            pose.pushPose();
            pose.translate(zone.x() - cam.x, ground(mc, zone) - cam.y + 0.05, zone.z() - cam.z);
            drawRing(pose, (float) zone.radius(), colour);
            pose.popPose();
        }

        drawGuide(pose, cam, mc);

        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    /**
     * Ring tessellation, band height in blocks and base alpha; the top edge always has alpha 0,
     * which gives the upward fade.
     */
    private static final int SEGMENTS = 40;
    private static final float RING_HEIGHT = 0.6f;
    private static final float ALPHA = 0.22f;

    /** Путь от тебя к точке погрузки — мягкие точки, оранжевым. */
    private static void drawGuide(PoseStack pose, Vec3 cam, Minecraft mc) {
        if (guide == null || mc.player == null || mc.level == null) {
            return;
        }
        // если линия маршрута есть — она уже ведёт, точки не нужны
        if (RouteLine.has()) {
            return;
        }
        double dx = guide[0] - mc.player.getX();
        double dz = guide[2] - mc.player.getZ();
        double length = Math.sqrt(dx * dx + dz * dz);
        // Within 4 blocks horizontally of the target, no path is drawn.
        if (length < 4) {
            return;
        }
        // Gives about one dot every 2 blocks, capped at 60. A 30-block distance gives 15 dots at t
        // = 1/15 to 1, and a 200-block distance gives 60 dots about 3.3 blocks apart. The line
        // runs from the player, not the camera, and i starts at 1 so no dot sits under the player.
        int steps = (int) Math.min(60, length / 2);
        for (int i = 1; i <= steps; i++) {
            double t = i / (double) steps;
            double x = mc.player.getX() + dx * t;
            double z = mc.player.getZ() + dz * t;
            // Dots outside a 96-block square around the camera are skipped. The target's y is not
            // used: each dot sits 0.06 above the WORLD_SURFACE height of its column.
            if (Math.abs(x - cam.x) > 96 || Math.abs(z - cam.z) > 96) {
                continue;
            }
            int surface = mc.level.getHeight(
                    Heightmap.Types.WORLD_SURFACE,
                    (int) Math.floor(x), (int) Math.floor(z));

            pose.pushPose();
            pose.translate(x - cam.x, surface + 0.06 - cam.y, z - cam.z);
            // Even dots are more opaque than odd ones (0.35 against 0.18), which gives a dashed
            // look.
            drawDot(pose, 0.22f, new float[]{1.0f, 0.48f, 0.10f}, i % 2 == 0 ? 0.35f : 0.18f);
            pose.popPose();
        }
    }

    /**
     * Returns zone.y() plus one when the block at the zone position renders as a full solid block,
     * and zone.y() otherwise. Any exception from the lookup falls back to zone.y().
     */
    private static double ground(Minecraft mc, Zone zone) {
        if (mc.level == null) {
            return zone.y();
        }
        BlockPos pos = BlockPos.containing(zone.x(), zone.y(), zone.z());
        try {
            return mc.level.getBlockState(pos).isSolidRender(mc.level, pos)
                    ? zone.y() + 1.0 : zone.y();
        } catch (Throwable ignored) {
            return zone.y();
        }
    }

    /** Маленькая плоская точка на земле (TRIANGLE_STRIP). */
    private static void drawDot(PoseStack pose, float s, float[] c, float alpha) {
        // Draws a quad in the XZ plane with side 2 * s, from four strip vertices forming two
        // triangles. The mesh is drawn at once with the shader set in onRenderLevel.
        Matrix4f mat = pose.last().pose();
        BufferBuilder buf = Tesselator.getInstance()
                .begin(VertexFormat.Mode.TRIANGLE_STRIP, DefaultVertexFormat.POSITION_COLOR);
        buf.addVertex(mat, -s, 0.0f, -s).setColor(c[0], c[1], c[2], alpha);
        buf.addVertex(mat, -s, 0.0f, s).setColor(c[0], c[1], c[2], alpha);
        buf.addVertex(mat, s, 0.0f, -s).setColor(c[0], c[1], c[2], alpha);
        buf.addVertex(mat, s, 0.0f, s).setColor(c[0], c[1], c[2], alpha);
        MeshData mesh = buf.build();
        if (mesh != null) {
            BufferUploader.drawWithShader(mesh);
        }
    }

    /** Невысокое кольцо на земле — мягкий переход вверх. */
    private static void drawRing(PoseStack pose, float radius, float[] c) {
        // For each of SEGMENTS + 1 angles, pairs a base vertex at alpha ALPHA with a top vertex at
        // alpha 0. The last angle equals 2π and repeats the first position, so the strip closes:
        // 40 segments give 82 vertices.
        Matrix4f mat = pose.last().pose();
        BufferBuilder buf = Tesselator.getInstance()
                .begin(VertexFormat.Mode.TRIANGLE_STRIP, DefaultVertexFormat.POSITION_COLOR);
        for (int i = 0; i <= SEGMENTS; i++) {
            double angle = 2 * Math.PI * i / SEGMENTS;
            float x = (float) (Math.cos(angle) * radius);
            float z = (float) (Math.sin(angle) * radius);
            buf.addVertex(mat, x, 0, z).setColor(c[0], c[1], c[2], ALPHA);
            buf.addVertex(mat, x, RING_HEIGHT, z).setColor(c[0], c[1], c[2], 0f);
        }
        MeshData mesh = buf.build();
        if (mesh != null) {
            BufferUploader.drawWithShader(mesh);
        }
    }
}
