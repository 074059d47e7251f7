/*
 * Static state shared across the client: an active flag, a title, next, total and pay counters,
 * x/y/z coordinates and a status text.
 */
package velmetia.rpworld.client;

public final class BusData {
    public static boolean active;
    public static String title = "";
    public static int next;
    public static int total;
    public static int pay;
    public static int x;
    public static int y;
    public static int z;
    public static String status = "";

    private BusData() {
    }

    /**
     * Resets every field except x, y and z, which keep their last values.
     */
    public static void clear() {
        active = false;
        title = "";
        next = 0;
        total = 0;
        pay = 0;
        status = "";
    }
}
