// Stand-in for the minimap mod's waypoint colours: the 16 text colours, picked by index.
package xaero.common.minimap.waypoints;

public enum WaypointColor {
    BLACK(0x000000), DARK_BLUE(0x0000AA), DARK_GREEN(0x00AA00), DARK_AQUA(0x00AAAA),
    DARK_RED(0xAA0000), DARK_PURPLE(0xAA00AA), GOLD(0xFFAA00), GRAY(0xAAAAAA),
    DARK_GRAY(0x555555), BLUE(0x5555FF), GREEN(0x55FF55), AQUA(0x55FFFF),
    RED(0xFF5555), LIGHT_PURPLE(0xFF55FF), YELLOW(0xFFFF55), WHITE(0xFFFFFF);

    private final int hex;

    WaypointColor(int hex) {
        this.hex = hex;
    }

    /** RGB without alpha. */
    public int getHex() {
        return hex;
    }

    /** An index outside 0..15 wraps around. */
    public static WaypointColor fromIndex(int index) {
        WaypointColor[] all = values();
        return all[Math.floorMod(index, all.length)];
    }
}
