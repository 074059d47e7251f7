package velmetia.rpworld;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import xaero.common.XaeroMinimapSession;
import xaero.common.minimap.waypoints.Waypoint;

/** Job 38: delivery → zones, route line, waypoint and HUD card; mode 0 clears them. */
class DeliveryTest {
    @Test
    void tripShowsZoneRouteWaypointAndCardAndMode0ClearsThem() {
        String out = Play.run("key ESCAPE", "pos 9000 64 9000 0",
                "recv delivery i:1 i:40 i:2 i:300 s:\"На склад\" i:50 i:2 s:\"Склад|9010|64|9020|5\" s:\"Порт|9100|64|9100|0\""
                        + " i:1 s:\"9010|64|9020|4|0\" s:л i:2 s:\"9000|64|9000\" s:\"9010|64|9020\"",
                "minimap", "hud", "world");
        assertTrue(out.contains("minimap waypoint + \"Рейс: Склад\" [Б] 9010 64 9020 #FFAA00 destination"), out);
        assertTrue(out.contains("\"РЕЙС\"") && out.contains("\"40 л\"") && out.contains("\"На склад\""), out);
        assertTrue(out.contains("\"1. Склад\"") && out.contains("\"↖ 23м\"") && out.contains("\"2. Порт\""), out);
        assertTrue(out.contains("draw TRIANGLE_STRIP 82 vertices x=[6.50..14.50] y=[-1.57..-0.97] z=[16.50..24.50]"), out);
        assertTrue(out.contains("draw TRIANGLE_STRIP 24 vertices x=[0.01..10.99] y=[-1.56..-1.56] z=[0.25..20.75]"), out);

        out = Play.run("recv delivery i:0", "minimap", "hud", "world");
        assertTrue(out.contains("minimap waypoint - \"Рейс: Склад\""), out);
        assertFalse(out.contains("\"РЕЙС\"") || out.contains("82 vertices") || out.contains("24 vertices"), out);
    }

    @Test
    void shortMessagesAndBadTargetLinesKeepThePreviousGuide() {
        // the only zone is 283 blocks away (drawn up to 128); with no route line, guide dots lead to the target
        String out = Play.run("key ESCAPE", "pos 9000 64 9000 0",
                "recv delivery i:1 i:40 i:0 i:0 s: i:0 i:1 s:\"Амбар|9010|64|9020|5\" i:1 s:\"9200|64|9200|3|1\" s:кг i:0",
                "hud", "world");
        assertTrue(out.contains("minimap waypoint + \"Рейс: Амбар\" [Б] 9010 64 9020"), out);
        assertTrue(out.contains("\"40 кг\"") && out.contains("\"Развозите груз\""), out);
        assertFalse(out.contains("82 vertices"), out);
        assertTrue(out.contains("draw TRIANGLE_STRIP 4 vertices x=[10.28..10.72] y=[-1.56..-1.56] z=[20.28..20.72]"), out);

        // a message ending after the zones decodes with unit л; a target with too few columns keeps the waypoint
        out = Play.run("recv delivery i:1 i:40 i:0 i:0 s: i:0 i:1 s:\"Порт|9100\" i:0", "hud", "minimap");
        assertTrue(out.contains("\"40 л\"") && !out.contains("Порт\""), out);
        assertFalse(out.contains("minimap waypoint"), out);
        assertTrue(out.contains("waypoint \"Рейс: Амбар\" 9010 64 9020"), out);

        // no targets at all: the waypoint goes
        out = Play.run("recv delivery i:1 i:40 i:0 i:0 s: i:0 i:0 i:0", "recv delivery i:0");
        assertTrue(out.contains("minimap waypoint - \"Рейс: Амбар\""), out);
    }

    @Test
    void failedWaypointSyncWorksAgainAfterLeavingAndRejoining() {
        List<Waypoint> set = XaeroMinimapSession.getCurrentSession().getWaypointsManager().getCurrentWorld()
                .getCurrentSet().getWaypoints();
        set.add(null); // an entry the sync cannot read: the sync fails
        String out = Play.run("recv jobs_menu i:1 s:Депо i:9500 i:64 i:9500");
        set.remove(null);
        out += Play.run("recv jobs_menu i:1 s:Депо i:9500 i:64 i:9500");
        // after a failure the syncs are skipped, even with a sound list
        assertFalse(out.contains("minimap waypoint +"), out);

        out = Play.run("leave", "tick", "join", "recv jobs_menu i:1 s:Депо i:9500 i:64 i:9500", "minimap");
        assertTrue(out.contains("minimap waypoint + \"Рейс: Депо\" [Б] 9500 64 9500 #FFAA00 destination"), out);
        assertTrue(out.contains("waypoint \"Рейс: Депо\" 9500 64 9500"), out);
        Play.run("recv jobs_menu i:2 s: i:0 i:0");
    }
}
