// Stand-in for the minimap mod's waypoint: position, name, symbol, colour index and destination flag.
package xaero.common.minimap.waypoints;

/**
 * toString gives the line WaypointSet prints, e.g. "Home" [H] 1 64 -2 #FFAA00 destination for
 * colour index 6.
 */
public class Waypoint {
    private final int x;
    private final int y;
    private final int z;
    private final String name;
    private final String symbol;
    private final int colorIndex;
    private boolean destination;

    public Waypoint(int x, int y, int z, String name, String symbol, int colorIndex) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.name = name;
        this.symbol = symbol;
        this.colorIndex = colorIndex;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public String getName() {
        return name;
    }

    public String getSymbol() {
        return symbol;
    }

    public WaypointColor getWaypointColor() {
        return WaypointColor.fromIndex(colorIndex);
    }

    public void setDestination(boolean destination) {
        this.destination = destination;
    }

    @Override
    public String toString() {
        return "\"" + name + "\" [" + symbol + "] " + x + " " + y + " " + z + " "
                + String.format("#%06X", getWaypointColor().getHex()) + (destination ? " destination" : "");
    }
}
