// Stand-in for the minimap mod's waypoint world: one current waypoint set.
package xaero.common.minimap.waypoints;

public class WaypointWorld {
    private final WaypointSet currentSet = new WaypointSet();

    public WaypointSet getCurrentSet() {
        return currentSet;
    }
}
