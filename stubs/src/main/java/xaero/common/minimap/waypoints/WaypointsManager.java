// Stand-in for the minimap mod's waypoint manager: one current waypoint world.
package xaero.common.minimap.waypoints;

public class WaypointsManager {
    private final WaypointWorld currentWorld = new WaypointWorld();

    public WaypointWorld getCurrentWorld() {
        return currentWorld;
    }
}
