// Stand-in for the minimap mod's map writer: holds the highlighter registry and the highlight refresh handler.
package xaero.common.minimap.write;

import xaero.common.minimap.highlight.DimensionHighlighterHandler;
import xaero.common.minimap.highlight.HighlighterRegistry;

public class MinimapWriter {
    private final HighlighterRegistry highlighterRegistry = new HighlighterRegistry();
    private final DimensionHighlighterHandler dimensionHighlightHandler = new DimensionHighlighterHandler();

    public DimensionHighlighterHandler getDimensionHighlightHandler() {
        return dimensionHighlightHandler;
    }

    /** Stand-in game hook: the console asks the registry for chunk colours. */
    public HighlighterRegistry highlighterRegistry() {
        return highlighterRegistry;
    }
}
