/*
 * Checks the flats message in its three kinds. Kind 1 opens the flat screen, whose buttons send
 * flats_req with an action and the flat id. Kind 0 carries marker positions that become minimap
 * waypoints and, within range, cylinder strips in the world. Kind 2 closes the flat screen and
 * leaves any other screen open. Output is checked line by line, so the helper counts lines and not
 * occurrences.
 */
package velmetia.rpworld;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 27: flats payload, kind 1 the flat menu, kind 0 the flat markers and waypoints. */
class FlatsTest {
    /**
     * Counts the output lines that contain the text, so two matches on one line count once.
     */
    private static long count(String out, String part) {
        return out.lines().filter(l -> l.contains(part)).count();
    }

    @Test
    void flatMenuOpensAndBuySendsTheFlatId() {
        String out = Play.run("key ESCAPE",
                "recv flats i:1 i:7 s:Студия i:5000 i:50 i:2 i:1 s: i:0 i:0 i:1 s:Bob",
                "screen", "click \"КУПИТЬ\"", "click \"ЗАКРЫТЬ\"");
        assertTrue(out.contains("screen set FlatScreen"), out);
        assertTrue(out.contains("\"КВАРТИРА #7\"") && out.contains("\"5000$\"") && out.contains("\" Bob\""), out);
        // The free state is drawn in its own colour.
        assertTrue(out.contains("#FF64C87A \"свободна\""), out);
        assertTrue(out.contains("send rpworld:flats_req FlatsRequestPayload[action=0, id=7]"), out);
        // The close button ends the run, so "screen closed" is the last output line.
        assertTrue(out.endsWith("screen closed"), out);
    }

    @Test
    void flatMarkersBecomeWaypointsAndCylindersWithinRange() {
        // Flat 71 sits at 7010.5, 64, 7000.5, which is 10.5 blocks from the player, and flat 72 at
        // 7100, 64, 7000. Their trailing values are 1 and 2, and the waypoint colours below differ
        // with them. The waypoints show the fractional positions cut down to whole blocks.
        String out = Play.run("pos 7000 64 7000",
                "recv flats i:0 i:2 i:71 d:7010.5 d:64 d:7000.5 i:1 i:72 d:7100 d:64 d:7000 i:2",
                "minimap", "world");
        assertTrue(out.contains("minimap waypoint + \"Квартира #71\" [⌂] 7010 64 7000 #FFAA00"), out);
        assertTrue(out.contains("minimap waypoint + \"Квартира #72\" [⌂] 7100 64 7000 #FF5555"), out);
        // the second flat is 100 blocks away, past the 64-block draw range
        assertEquals(1, out.lines().filter(l -> l.startsWith("draw TRIANGLE_STRIP 58 vertices")
                && l.contains("y=[-1.62..-0.62]")).count(), out);

        // An empty marker list removes both waypoints and every cylinder.
        out = Play.run("recv flats i:0 i:0", "minimap", "world");
        assertTrue(out.contains("minimap waypoint - \"Квартира #71\"") && out.contains("minimap waypoint - \"Квартира #72\""), out);
        assertFalse(out.contains("waypoint \"Квартира #71\" 7010"), out);
        assertFalse(out.contains("58 vertices"), out);
    }

    @Test
    void flatButtonsFollowOwnershipAndCloseKindLeavesOtherScreens() {
        // Flat 8 names Player as its owner and flat 9 names Bob, so the two screens offer
        // different buttons.
        String out = Play.run("recv flats i:1 i:8 s:Лофт i:9000 i:90 i:4 i:2 s:Player i:1 i:1 i:0",
                "screen", "click \"ПРОДАТЬ ГОРОДУ\"",
                "recv flats i:1 i:9 s:Лофт i:9000 i:90 i:4 i:2 s:Bob i:0 i:0 i:0",
                "screen", "click \"ЗАНЯТА\"", "click \"ПОСМОТРЕТЬ\"", "recv flats i:2");
        assertTrue(out.contains("send rpworld:flats_req FlatsRequestPayload[action=2, id=8]"), out);
        // on someone else's flat both action slots only ask to view it
        assertEquals(2, count(out, "send rpworld:flats_req FlatsRequestPayload[action=1, id=9]"), out);
        // The kind-2 message closes the flat screen as the run's last step.
        assertTrue(out.endsWith("screen closed"), out);

        // With the pause screen open instead, kind 2 must leave it alone, and the trailing Escape
        // closes it before the next test.
        out = Play.run("open pause", "recv flats i:2");
        assertFalse(out.contains("screen closed"), out);
        Play.run("key ESCAPE");
    }
}
