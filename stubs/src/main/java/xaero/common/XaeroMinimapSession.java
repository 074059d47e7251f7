// Stand-in for the minimap mod's per-world session: reached by name, holds the waypoints and the map writer.
package xaero.common;

import xaero.common.minimap.MinimapProcessor;
import xaero.common.minimap.waypoints.WaypointsManager;

public class XaeroMinimapSession {
    private static XaeroMinimapSession current;

    private final WaypointsManager waypointsManager = new WaypointsManager();
    private final MinimapProcessor minimapProcessor = new MinimapProcessor();

    /** The session of the world being played, or null before the game joins one. */
    public static XaeroMinimapSession getCurrentSession() {
        return current;
    }

    /** Stand-in game hook: a world was joined, so the minimap opens a fresh session. */
    public static XaeroMinimapSession start() {
        current = new XaeroMinimapSession();
        return current;
    }

    /** Stand-in game hook: the world was left. */
    public static void end() {
        current = null;
    }

    public WaypointsManager getWaypointsManager() {
        return waypointsManager;
    }

    public MinimapProcessor getMinimapProcessor() {
        return minimapProcessor;
    }
}
