/*
 * Checks the bus job payload. Mode 1 opens the route list, and mode 2 tracks a stop as a minimap
 * waypoint, a world zone, a route line and a HUD card. Any other mode clears all of those. STOP
 * and CLEAR are shared by the tests, and a test that tracks a stop sends CLEAR before ending so
 * later tests start with nothing tracked.
 */
package velmetia.rpworld;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 21: the bus job: route list (mode 1), the tracked stop (mode 2), anything else clears. */
class BusTest {
    /** bus payload tail after the routes: next, total, x, y, z, pay[, radius, path]. */
    private static final String STOP = "recv bus i:2 s:\"Центр — Порт\" s:\"Следующая: Рынок\" i:0 i:3 i:8 i:20 i:64 i:-10 i:450"
            + " i:1 i:2 s:\"0|64|0\" s:\"20|64|-10\"";
    /**
     * Mode 0, with no route rows and no tail, clears everything.
     */
    private static final String CLEAR = "recv bus i:0 s:\"\" s:\"\" i:0 i:0 i:0 i:0 i:0 i:0 i:0";

    @Test
    void routeListStartsTheClickedRoute() {
        // Route rows are "id|name|stops|pay", and the three-field "bad|line|1" is dropped.
        // Clicking "Кольцо" sends action 0 with its id r2 and then closes the list.
        String out = Play.run("key ESCAPE", "recv bus i:1 s:\"\" s:\"Смена с 8:00\" i:3 s:\"r1|Центр — Порт|8|450\""
                + " s:\"r2|Кольцо|12|700\" s:\"bad|line|1\" i:0 i:0 i:0 i:0 i:0 i:0", "screen", "click \"Кольцо\"");
        assertTrue(out.contains("screen set BusScreen"), out);
        assertTrue(out.contains("\"Центр — Порт\"") && out.contains("\"остановок: 12\"") && out.contains("\"+700$\""), out);
        assertTrue(out.contains("\"Смена с 8:00\""), out);
        assertFalse(out.contains("\"bad\""), out);
        assertTrue(out.contains("send rpworld:bus_req BusRequestPayload[action=0, route=r2]"), out);
        assertTrue(out.endsWith("screen closed"), out);
    }

    @Test
    void trackedStopGetsWaypointZoneRouteLineAndHudCardUntilCleared() {
        // "pos 0 64 0 0" puts the player at the origin, where the route line starts.
        String out = Play.run("pos 0 64 0 0", "key ESCAPE", STOP, "minimap", "world", "hud");
        assertTrue(out.contains("waypoint \"Рейс: Остановка\" 20 64 -10"), out);
        // The stop's zone: radius 1 is raised to 3 around the block centre 20.5, -9.5.
        assertTrue(out.contains("vertices x=[17.50..23.50]") && out.contains("z=[-12.50..-6.50]"), out);
        // The route line from 0.5, 0.5 to 20.5, -9.5.
        assertTrue(out.contains("draw TRIANGLE_STRIP 24 vertices x=[0.25..20.75]"), out);
        assertTrue(out.contains("\"МАРШРУТ\"") && out.contains("\"3/8\"") && out.contains("\"Следующая: Рынок\""), out);

        out = Play.run(CLEAR, "minimap", "hud");
        // Clearing logs the waypoint's removal from the minimap.
        assertTrue(out.contains("minimap waypoint - \"Рейс: Остановка\""), out);
        assertFalse(out.contains("waypoint \"Рейс") || out.contains("МАРШРУТ"), out);
        out = Play.run("world");
        assertFalse(out.contains("x=[17.50..23.50]") || out.contains("x=[0.25..20.75]"), out);
    }

    @Test
    void stopClosesTheListTheListNeverCoversAnotherScreenAndTheTailIsOptional() {
        Play.run("pos 0 64 0 0", "key ESCAPE", STOP, "recv bus i:1 s:\"\" s:\"\" i:0 i:0 i:0 i:0 i:0 i:0 i:0");
        // Without radius and path: the zone still gets radius 3 and the old route line goes.
        String out = Play.run("recv bus i:2 s:Кольцо s:\"\" i:0 i:1 i:4 i:0 i:64 i:40 i:700", "world");
        // A mode 2 payload closes the open route list.
        assertTrue(out.contains("screen closed"), out);
        // Stop x 0, z 40 gives centre 0.5, 40.5, and radius 3 gives -2.5..3.5 and 37.5..43.5.
        assertTrue(out.contains("x=[-2.50..3.50]") && out.contains("z=[37.50..43.50]"), out);
        assertFalse(out.contains("x=[0.25..20.75]") || out.contains("x=[17.50..23.50]"), out);

        // With the armory screen open, a mode 1 payload does not open the list over it.
        out = Play.run("recv armory s:Полиция i:0 i:0 i:0", "recv bus i:1 s:\"\" s:\"\" i:0 i:0 i:0 i:0 i:0 i:0 i:0");
        assertFalse(out.contains("screen set BusScreen"), out);
        Play.run("key ESCAPE", CLEAR);
    }
}
