// Stand-in for the minimap mod's processor: owns the map writer.
package xaero.common.minimap;

import xaero.common.minimap.write.MinimapWriter;

public class MinimapProcessor {
    private final MinimapWriter minimapWriter = new MinimapWriter();

    public MinimapWriter getMinimapWriter() {
        return minimapWriter;
    }
}
