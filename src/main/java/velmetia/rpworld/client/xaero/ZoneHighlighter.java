/*
 * Paints city zones and the route line on the Xaero minimap by reading the static zone list from
 * XaeroZones and the route from RouteLine on every call, so an updated list shows without any
 * local state. The minimap asks in narrowing steps: whether a region has anything, whether a chunk
 * is lit, then a colour for each of its 256 blocks, plus a tooltip per chunk. Overlaps resolve by
 * list order, with the first matching zone winning.
 */
package velmetia.rpworld.client.xaero;

import velmetia.rpworld.client.RouteLine;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import xaero.common.minimap.highlight.ChunkHighlighter;
import xaero.hud.minimap.info.render.compile.InfoDisplayCompiler;

/** Подсветка зон и маршрута на мини-карте Xaero.
 *  Регистрируется через {@link velmetia.rpworld.client.xaero.XaeroZones}. */
public class ZoneHighlighter extends ChunkHighlighter {

    /** Цвет линии маршрута. */
    private static final int ROUTE = 0xFFFFC81E;

    public ZoneHighlighter() {
        super(true);
    }

    @Override
    public boolean regionHasHighlights(ResourceKey<Level> dimension, int regionX, int regionZ) {
        // Регион = 512×512 блоков; спрашиваем, не пересекает ли его хоть одна зона.
        int x1 = regionX << 9;
        int z1 = regionZ << 9;
        for (Zone zone : XaeroZones.zones()) {
            if (zone.intersects(x1, z1, x1 + 511, z1 + 511)) {
                return true;
            }
        }
        // Маршрут тоже подсвечивается, даже без зон.
        return RouteLine.inRegion(regionX, regionZ);
    }

    @Override
    public boolean chunkIsHighlit(ResourceKey<Level> dimension, int chunkX, int chunkZ) {
        // Chunk 3 covers blocks 48 to 63 on each axis.
        int x1 = chunkX << 4;
        int z1 = chunkZ << 4;
        // The route is checked first, so a chunk lights up even when no zone exists.
        if (RouteLine.inChunk(chunkX, chunkZ)) {
            return true;
        }
        for (Zone zone : XaeroZones.zones()) {
            if (zone.intersects(x1, z1, x1 + 15, z1 + 15)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected int[] getColors(ResourceKey<Level> dimension, int chunkX, int chunkZ) {
        List<Zone> zones = XaeroZones.zones();
        int baseX = chunkX << 4;
        int baseZ = chunkZ << 4;
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                int color = 0;
                // Маршрут поверх зоны.
                if (RouteLine.onRoute(baseX + x, baseZ + z)) {
                    color = ROUTE;
                } else {
                    // Only the first zone that contains the block colours it, so earlier entries
                    // cover later ones; a block in no zone and off the route stays 0.
                    for (Zone zone : zones) {
                        if (zone.contains(baseX + x, baseZ + z)) {
                            color = zone.color();
                            break;
                        }
                    }
                }
                setResult(x, z, color);
            }
        }
        // Returns the inherited buffer that setResult just filled.
        return resultStore;
    }

    /** Подсказка к подсвеченному чанку — название зоны и её владелец. */
    @Override
    public void addChunkHighlightTooltips(InfoDisplayCompiler compiler, ResourceKey<Level> dimension,
                                          int chunkX, int chunkZ, int color) {
        // Центр чанка: ищем зону, в которую он попал.
        int x = (chunkX << 4) + 8;
        // Only the zone under the chunk's centre block is named, e.g. chunk 2 tests block 40. A
        // chunk lit only by the route or by a zone edge that misses the centre gets no line.
        int z = (chunkZ << 4) + 8;
        for (Zone zone : XaeroZones.zones()) {
            if (zone.contains(x, z)) {
                // Free zones, which have an empty owner, show only their name.
                compiler.addLine(zone.owner().isEmpty() ? zone.name() : zone.name() + " — " + zone.owner());
                return;
            }
        }
    }
}
