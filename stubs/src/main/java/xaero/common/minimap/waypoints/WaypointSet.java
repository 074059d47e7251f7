// Stand-in for the minimap mod's waypoint set: a list of waypoints; each add and remove is printed.
package xaero.common.minimap.waypoints;

import java.util.ArrayList;
import java.util.List;

import standin.Host;

public class WaypointSet {
    private final List<Waypoint> waypoints = new ArrayList<>();

    public List<Waypoint> getWaypoints() {
        return waypoints;
    }

    public void add(Waypoint waypoint) {
        waypoints.add(waypoint);
        Host.log("minimap waypoint + " + waypoint);
    }

    public void remove(Waypoint waypoint) {
        if (waypoints.remove(waypoint)) {
            Host.log("minimap waypoint - " + waypoint);
        }
    }
}
