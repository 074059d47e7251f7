// Stand-in for the minimap mod's highlighter registry: the list of highlighters the map asks per chunk.
package xaero.common.minimap.highlight;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import standin.Host;
import xaero.hud.minimap.info.render.compile.InfoDisplayCompiler;

/**
 * Keeps highlighters in registration order, prints each registration through Host, and lets the
 * console render a chunk as text.
 */
public class HighlighterRegistry {
    private List<AbstractHighlighter> highlighters = new ArrayList<>();

    public void register(AbstractHighlighter highlighter) {
        highlighters.add(highlighter);
        Host.log("minimap highlighter registered " + highlighter.getClass().getSimpleName());
    }

    /**
     * Stand-in game hook: what the map shows for one chunk, one line per registered highlighter:
     * its colours with block counts (blocks with colour 0 are left out) and its tooltip lines.
     */
    public List<String> describeChunk(ResourceKey<Level> dimension, int chunkX, int chunkZ) {
        List<String> lines = new ArrayList<>();
        for (AbstractHighlighter h : highlighters) {
            String name = h.getClass().getSimpleName();
            if (!h.regionHasHighlights(dimension, chunkX >> 5, chunkZ >> 5)
                    || !h.chunkIsHighlit(dimension, chunkX, chunkZ)) {
                lines.add(name + " chunk " + chunkX + " " + chunkZ + ": not highlit");
                continue;
            }
            Map<Integer, Integer> counts = new LinkedHashMap<>();
            for (int c : h.getColors(dimension, chunkX, chunkZ)) {
                if (c != 0) {
                    counts.merge(c, 1, Integer::sum);
                }
            }
            StringBuilder sb = new StringBuilder(name + " chunk " + chunkX + " " + chunkZ + ":");
            int main = 0;
            int best = 0;
            for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
                sb.append(String.format(" #%08X x%d", e.getKey(), e.getValue()));
                // Strict > lets the first colour seen win a tie, and main stays 0 when there are
                // no colours.
                if (e.getValue() > best) {
                    best = e.getValue();
                    main = e.getKey();
                }
            }
            if (counts.isEmpty()) {
                sb.append(" no colours");
            }
            InfoDisplayCompiler compiler = new InfoDisplayCompiler();
            h.addChunkHighlightTooltips(compiler, dimension, chunkX, chunkZ, main);
            for (String line : compiler.getLines()) {
                sb.append(" tooltip \"").append(line).append('"');
            }
            lines.add(sb.toString());
        }
        return lines;
    }
}
