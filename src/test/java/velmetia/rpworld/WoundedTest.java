/*
 * Checks WoundedScreen, fed by medic messages of state, seconds left and medics on duty: state 1
 * opens or updates it, state 0 closes it only when it is the open screen, and its buttons send
 * medic_req actions.
 */
package velmetia.rpworld;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 36: medic → WoundedScreen → medic_req. */
class WoundedTest {
    @Test
    void woundedScreenShowsTheTimerAndItsButtonsSendTheirActions() {
        Play.run("key ESCAPE");
        String out = Play.run("recv medic i:1 i:125 i:0", "screen", "click \"ВЫЗВАТЬ 103\"");
        assertTrue(out.contains("screen set WoundedScreen"), out);
        // 125 seconds show as 2:05, two minutes and five seconds; 0 medics gives the red line,
        // while 2 gives a count.
        assertTrue(out.contains("\"ДО ПОТЕРИ СОЗНАНИЯ 2:05\"") && out.contains("#FFE05A4A \"Медиков на смене нет\""), out);
        assertTrue(out.contains("send rpworld:medic_req MedicRequestPayload[action=2]"), out);
        // Calling medics sends action 2 and leaves the screen open, so the next run still acts on
        // it.
        assertFalse(out.contains("screen closed"), out);

        // a new state updates the open screen instead of opening another
        out = Play.run("recv medic i:1 i:60 i:2", "screen", "click \"УМЕРЕТЬ СРАЗУ\"");
        assertFalse(out.contains("screen set"), out);
        assertTrue(out.contains("\"ДО ПОТЕРИ СОЗНАНИЯ 1:00\"") && out.contains("\"Медиков на смене: 2\""), out);
        assertTrue(out.contains("send rpworld:medic_req MedicRequestPayload[action=1]"), out);
        assertTrue(out.endsWith("screen closed"), out);
    }

    @Test
    void stateZeroClosesOnlyTheWoundedScreen() {
        // With the pause screen open, state 0 must leave it alone.
        String out = Play.run("open pause", "recv medic i:0 i:0 i:0");
        assertFalse(out.contains("screen closed"), out);
        out = Play.run("key ESCAPE", "recv medic i:1 i:30 i:1", "recv medic i:0 i:0 i:0");
        assertTrue(out.endsWith("screen closed"), out);
    }
}
