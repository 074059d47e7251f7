/*
 * Checks that flight_start opens a cut-scene screen and plays its sound. Only flight_end closes
 * the screen and stops the sound, and it does so once even when repeated. The helper matches whole
 * lines, so a second close or stop would make a count above one.
 */
package velmetia.rpworld;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 37: flight_start → FlightScreen cut-scene with its sound; flight_end ends it. */
class FlightTest {
    /**
     * Counts only lines equal to the given text, not lines that merely contain it.
     */
    private static long count(String out, String line) {
        return out.lines().filter(line::equals).count();
    }

    @Test
    void flightCutSceneLoopsItsSoundUntilTheFlightEnds() {
        // City names are upper-cased for the route line, and a last value of 0 gives the flight
        // title.
        String out = Play.run("key ESCAPE", "recv flight_start s:Москва s:Казань i:30 i:0", "screen");
        assertTrue(out.contains("sound play rpworld:flight") && out.contains("screen set FlightScreen"), out);
        assertTrue(out.contains("\"П Е Р Е Л Ё Т\"") && out.contains("\"МОСКВА   →   КАЗАНЬ\""), out);
        assertTrue(out.contains("blit rpworld:textures/gui/flight/flight_0") && !out.contains("MISSING"), out);
        // Asks the sound manager directly, so the sound must still be playing and not only logged
        // as started.
        assertTrue(Play.GAME.mc.getSoundManager().playing().stream()
                .anyMatch(s -> s.getLocation().toString().equals("rpworld:flight")), out);

        out = Play.run("recv flight_end s:Казань");
        assertTrue(out.contains("sound stop rpworld:flight") && out.endsWith("screen closed"), out);
    }

    @Test
    void nothingLeavesTheFlightScreenBeforeTheFlightEnds() {
        Play.run("key ESCAPE");
        // A last value of 1 gives the train title. Escape, the pause screen and a medic message
        // must not replace the scene, and the second flight_end finds nothing left to close.
        String out = Play.run("recv flight_start s:A s:B i:30 i:1", "screen",
                "key ESCAPE", "open pause", "recv medic i:1 i:10 i:0", "tick",
                "recv flight_end s:B", "recv flight_end s:B");
        assertTrue(out.contains("\"П О Е З Д К А\"") && out.contains("\"Поезд в пути"), out);
        assertEquals(1, out.lines().filter(l -> l.startsWith("screen set")).count(), out);
        assertEquals(1, count(out, "screen closed"), out);
        assertEquals(1, count(out, "sound stop rpworld:flight"), out);
    }
}
