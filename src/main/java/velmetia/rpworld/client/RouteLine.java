/*
 * Turns a route received as "x|y|z" lines into two things: sets of block and chunk keys for map
 * lookups, and a translucent orange ribbon drawn in the world. update parses the nodes, and only
 * when they differ from the current ones does it rasterise them and refresh XaeroZones. The map
 * queries read painted and chunks, and onRenderLevel reads nodes. All three fields are replaced
 * with new collections, never edited in place, and clear empties them.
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
import com.mojang.logging.LogUtils;

import velmetia.rpworld.client.xaero.XaeroZones;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;
import org.slf4j.Logger;

/** Paints the current route in the world as a line to follow. */
public final class RouteLine {
    private RouteLine() {}

    /**
     * x and z hold the block coordinate plus 0.5, the centre of the block; y is used as received.
     */
    public record Node(double x, double y, double z) {}

    private static List<Node> nodes = new ArrayList<>();

    /**
     * Full ribbon width in blocks; half of it goes to each side of the centreline.
     */
    private static final float WIDTH = 1.1F;
    /**
     * Red, green and blue of the ribbon, drawn with ALPHA opacity.
     */
    private static final float[] COLOUR = {1.0F, 0.48F, 0.1F};
    private static final float ALPHA = 0.55F;
    /**
     * Half the side of the square around the camera in which segment ends still count as near.
     */
    private static final double VIEW = 160.0;

    public static boolean has() {
        // At least two nodes are needed to form one segment.
        return nodes.size() > 1;
    }

    /** The raw waypoints of the route. */
    public static List<Node> nodes() {
        // Returns the list the class holds; update swaps in a new list instead of changing this
        // one.
        return nodes;
    }

    public static void clear() {
        nodes = new ArrayList<>();
        painted = new HashSet<>();
        chunks = new HashSet<>();
        XaeroZones.refresh();
    }

    // Every block within MAP_WIDTH of the route's polyline, packed as x/z pairs.
    private static Set<Long> painted = new HashSet<>();

    /** Every chunk the route enters. */
    private static Set<Long> chunks = new HashSet<>();

    /**
     * Half-size of the square stamped around each sample, giving 13 by 13 blocks.
     */
    private static final int MAP_WIDTH = 6;

    private static final Logger LOGGER = LogUtils.getLogger();

    /** Does the route cross this block? */
    public static boolean onRoute(int x, int z) {
        return !painted.isEmpty() && painted.contains(pack(x, z));
    }

    /** Does the route enter any part of this chunk? */
    public static boolean inChunk(int chunkX, int chunkZ) {
        return !chunks.isEmpty() && chunks.contains(pack(chunkX, chunkZ));
    }

    /** Is any chunk of this 32x32-chunk region on the route? */
    public static boolean inRegion(int regionX, int regionZ) {
        if (chunks.isEmpty()) {
            return false;
        }
        for (long chunk : chunks) {
            // A region is a chunk coordinate shifted right by 5, as floor division by 32: chunk 40
            // lies in region 1, chunk -1 in region -1.
            if ((int) (chunk >> 32) >> 5 == regionX && (int) chunk >> 5 == regionZ) {
                return true;
            }
        }
        return false;
    }

    private static long pack(int x, int z) {
        // x fills the high 32 bits and z the low 32. The mask stops a negative z from flipping the
        // high bits: pack(1, -1) is 0x00000001FFFFFFFF.
        return ((long) x << 32) ^ (z & 0xffffffffL);
    }

    /**
     * Walks each segment in half-block steps and stamps a square of MAP_WIDTH around each sample,
     * gathering blocks and their chunks into new sets.
     */
    private static void rasterise() {
        Set<Long> blocks = new HashSet<>();
        Set<Long> touched = new HashSet<>();
        for (int i = 0; i < nodes.size() - 1; i++) {
            Node a = nodes.get(i);
            Node b = nodes.get(i + 1);
            double dx = b.x() - a.x();
            double dz = b.z() - a.z();
            // Two samples per block along the longer axis: dx 10, dz 3 gives 21 steps and 22
            // samples, so no block along the line is skipped.
            int steps = (int) (Math.max(Math.abs(dx), Math.abs(dz)) * 2.0) + 1;
            for (int s = 0; s <= steps; s++) {
                double t = (double) s / steps;
                int x = (int) Math.floor(a.x() + dx * t);
                int z = (int) Math.floor(a.z() + dz * t);
                for (int ox = -MAP_WIDTH; ox <= MAP_WIDTH; ox++) {
                    for (int oz = -MAP_WIDTH; oz <= MAP_WIDTH; oz++) {
                        blocks.add(pack(x + ox, z + oz));
                        // >> 4 floors, so block -1 falls in chunk -1 rather than chunk 0.
                        touched.add(pack((x + ox) >> 4, (z + oz) >> 4));
                    }
                }
            }
        }
        // The new sets are assigned only when complete, so queries never see a half-built set.
        painted = blocks;
        chunks = touched;
    }

    public static void update(List<String> lines) {
        List<Node> list = new ArrayList<>();
        for (String line : lines) {
            String[] p = line.split("\\|", -1);
            // Lines with fewer than three fields, or with any unparsable number, are left out
            // without notice.
            if (p.length < 3) {
                continue;
            }
            try {
                list.add(new Node(Double.parseDouble(p[0]) + 0.5, Double.parseDouble(p[1]),
                        Double.parseDouble(p[2]) + 0.5));
            } catch (NumberFormatException ignored) {
            }
        }
        // Only a changed route gets rasterised again.
        boolean same = list.size() == nodes.size() && list.equals(nodes);
        // The parsed list is stored even when unchanged; painted and chunks then stay as they
        // were.
        nodes = list;
        if (same) {
            return;
        }
        // Rasterising comes before the log and the XaeroZones calls, which read the new sets.
        rasterise();
        LOGGER.info("Маршрут по улицам: {} узлов, {} блоков следа, {} чанков", nodes.size(), painted.size(),
                chunks.size());
        XaeroZones.ensureRegistered();
        XaeroZones.refresh();
    }

    public static void onRenderLevel(RenderLevelStageEvent event) {
        // Drawing after translucent blocks lets the ribbon blend over water and glass already
        // drawn.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS || !has()) {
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
        // Depth is tested but not written, so the see-through ribbon does not hide things behind
        // it; culling is off so the ribbon shows from below as well.
        RenderSystem.depthMask(false);
        RenderSystem.enableDepthTest();
        RenderSystem.setShader(GameRenderer::getPositionColorShader);

        pose.pushPose();
        // Shifting by minus the camera position lets vertices be given in world coordinates.
        pose.translate(-cam.x, -cam.y, -cam.z);
        Matrix4f mat = pose.last().pose();

        // Each sample adds a left and a right vertex, so consecutive samples and segments join
        // into one continuous band.
        BufferBuilder buf = Tesselator.getInstance().begin(VertexFormat.Mode.TRIANGLE_STRIP,
                DefaultVertexFormat.POSITION_COLOR);
        boolean any = false;
        for (int i = 0; i < nodes.size() - 1; i++) {
            Node a = nodes.get(i);
            Node b = nodes.get(i + 1);
            // A segment is dropped only when both ends lie outside the square of VIEW blocks
            // around the camera. The strip drawn so far ends there, so it is not joined across the
            // gap to the next drawn segment.
            if (far(a, cam) && far(b, cam)) {
                if (any) {
                    BufferUploader.drawWithShader(buf.build());
                    buf = Tesselator.getInstance().begin(VertexFormat.Mode.TRIANGLE_STRIP, DefaultVertexFormat.POSITION_COLOR);
                    any = false;
                }
                continue;
            }
            double dx = b.x() - a.x();
            double dz = b.z() - a.z();
            double length = Math.sqrt(dx * dx + dz * dz);
            // A segment this short has no usable direction for the side offset, so it is skipped.
            if (length < 0.01) {
                continue;
            }
            // Offset across the direction of travel to make the ribbon.
            float nx = (float) (-dz / length * WIDTH / 2);
            float nz = (float) (dx / length * WIDTH / 2);
            // Lay the ribbon along the subdivided centreline so it follows the hills.
            int steps = Math.max(1, (int) (length / 2.0));
            for (int s = 0; s <= steps; s++) {
                double t = (double) s / steps;
                double x = a.x() + dx * t;
                double z = a.z() + dz * t;
                float y = (float) surface(mc, x, z, a.y() + (b.y() - a.y()) * t);
                buf.addVertex(mat, (float) (x - nx), y, (float) (z - nz)).setColor(COLOUR[0], COLOUR[1], COLOUR[2], ALPHA);
                buf.addVertex(mat, (float) (x + nx), y, (float) (z + nz)).setColor(COLOUR[0], COLOUR[1], COLOUR[2], ALPHA);
                any = true;
            }
        }

        MeshData mesh = any ? buf.build() : null;
        if (mesh != null) {
            BufferUploader.drawWithShader(mesh);
        } else {
            // build is still called on an empty builder to finish it; it yields nothing to draw.
            buf.build();
        }
        pose.popPose();

        // Restores the render state changed above.
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    private static boolean far(Node node, Vec3 cam) {
        // A square test: a node 161 blocks away on x alone counts as far.
        return Math.abs(node.x() - cam.x) > VIEW || Math.abs(node.z() - cam.z) > VIEW;
    }

    private static double surface(Minecraft mc, double x, double z, double expected) {
        if (mc.level == null) {
            return expected + 0.06;
        }
        int height = mc.level.getHeight(Heightmap.Types.WORLD_SURFACE,
                (int) Math.floor(x), (int) Math.floor(z));
        // Use the real surface only where it is within two blocks of the route's own height.
        return Math.abs(height - expected) <= 2.0 ? height + 0.06 : expected + 0.06;
    }
}
