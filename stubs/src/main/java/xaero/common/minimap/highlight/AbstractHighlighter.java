// Stand-in for the minimap mod's highlighter base: the questions the map asks a highlighter about a chunk.
package xaero.common.minimap.highlight;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import xaero.hud.minimap.info.render.compile.InfoDisplayCompiler;

public abstract class AbstractHighlighter {
    /** option is given by the subclass; the stand-in map does not use it. */
    protected AbstractHighlighter(boolean option) {
    }

    /** Region = 32x32 chunks. */
    public abstract boolean regionHasHighlights(ResourceKey<Level> dimension, int regionX, int regionZ);

    public abstract boolean chunkIsHighlit(ResourceKey<Level> dimension, int chunkX, int chunkZ);

    /** One ARGB colour per block of the chunk. */
    protected abstract int[] getColors(ResourceKey<Level> dimension, int chunkX, int chunkZ);

    public abstract void addChunkHighlightTooltips(InfoDisplayCompiler compiler, ResourceKey<Level> dimension,
                                                   int chunkX, int chunkZ, int color);
}
