/*
 * Covers the three jobs_menu modes. Mode 0 opens the jobs screen from pipe-separated card lines,
 * and a card click sends jobs_req with the category and the job, then closes. Mode 1 sets a named
 * waypoint and moves it when its spot changes. Mode 2 shows a guide card and draws the route
 * polyline as triangle strips, and mode 2 with an empty title removes the card, the waypoint and
 * the line. The waypoint tests end with that empty mode 2, so later tests start without a
 * waypoint.
 */
package velmetia.rpworld;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 29: jobs_menu mode 0 → JobsScreen → jobs_req; mode 1 the job waypoint; mode 2 the job guide and route line. */
class JobsMenuTest {
    @Test
    void jobsMenuOpensAndACardSendsCategoryAndJob() {
        // Each card line has eight pipe fields. The seventh names the icon item, and nosuchitem
        // matches no item.
        String out = Play.run("key ESCAPE",
                "recv jobs_menu i:0 s:Работа i:3 s:\"city|Город|Подработки|taxi|Таксист|Возите людей|nosuchitem|Начать\""
                        + " s:\"city|Город|x|bus|Водитель|Возите пассажиров|stone|Начать\" s:\"short|line\"",
                "screen", "click \"Водитель\"");
        assertTrue(out.contains("screen set JobsScreen"), out);
        assertTrue(out.contains("\"РАБОТА\"") && out.contains("\"Подработки\""), out);
        // the short line is dropped; an unknown icon draws no item
        assertTrue(out.contains("\"2 вакансий\""), out);
        // Lines are trimmed first because item lines may be indented under their card.
        assertEquals(1, out.lines().filter(l -> l.trim().startsWith("item ")).count(), out);
        assertTrue(out.contains("item minecraft:stone"), out);
        assertTrue(out.contains("send rpworld:jobs_req JobsRequestPayload[category=city, job=bus]"), out);
        // Clicking a card sends its request and then closes the screen.
        assertTrue(out.endsWith("screen closed"), out);
    }

    @Test
    void aCardScrolledAwayUnderTheHeaderTakesNoClick() {
        // Scrolling by -5 moves the first card up under the header, where the click at y 30 lands.
        String out = Play.run("key ESCAPE",
                "recv jobs_menu i:0 s:Работа i:3 s:\"city|Город|x|taxi|Таксист|t|stone|Начать\""
                        + " s:\"city|Город|x|bus|Водитель|t|stone|Начать\" s:\"city|Город|x|cook|Повар|t|stone|Начать\"",
                "scroll 300 150 -5", "screen", "click 300 30");
        // The hidden card must be neither drawn nor clickable, and the screen must stay open.
        assertFalse(out.contains("\"Таксист\"") || out.contains("send rpworld:jobs_req") || out.contains("screen closed"), out);
        Play.run("key ESCAPE");
    }

    @Test
    void menuWithoutValidLinesSaysNotConfigured() {
        // A three-field line is too short, which leaves no cards. A click in the empty list then
        // has nothing to send.
        String out = Play.run("recv jobs_menu i:0 s:Работа i:1 s:\"a|b|c\"", "screen", "click 300 120", "key ESCAPE");
        assertTrue(out.contains("\"Работы не настроены — раздел jobs в конфиге сервера пуст.\""), out);
        assertFalse(out.contains("send rpworld:jobs_req"), out);
    }

    @Test
    void jobWaypointGuideCardAndRouteLine() {
        // The player stands at 8000, 64, 8000, and the route runs 40 blocks along x.
        String out = Play.run("key ESCAPE", "pos 8000 64 8000 0",
                "recv jobs_menu i:1 s:Склад i:8100 i:64 i:7950",
                "recv jobs_menu i:2 s:\"Идите на склад\" i:120 i:2 s:\"8000|64|8000\" s:\"8040|64|8000\"",
                "minimap", "hud", "world");
        assertTrue(out.contains("minimap waypoint + \"Рейс: Склад\" [Б] 8100 64 7950 #FFAA00 destination"), out);
        assertTrue(out.contains("waypoint \"Рейс: Склад\" 8100 64 7950"), out);
        assertTrue(out.contains("\"РАБОТА\"") && out.contains("\"120 м\"") && out.contains("\"Идите на склад\""), out);
        // Positions are printed relative to the player, with a half-block offset. The 40-block
        // segment gives 42 vertices, two per block plus two, as the 200-block strips below (202
        // vertices) also show.
        assertTrue(out.contains("draw TRIANGLE_STRIP 42 vertices x=[0.50..40.50] y=[-1.56..-1.56] z=[-0.05..1.05]"), out);

        // A segment out of view splits the line in two strips, not joined across it.
        out = Play.run("recv jobs_menu i:2 s:\"Идите на склад\" i:120 i:4 s:\"8000|64|8000\" s:\"8200|64|8000\""
                + " s:\"8200|64|8040\" s:\"8000|64|8040\"", "world");
        // The two 200-block sides of the square come out as separate strips at z about 0 and about
        // 40.
        assertTrue(out.contains("draw TRIANGLE_STRIP 202 vertices x=[0.50..200.50] y=[-1.56..-1.56] z=[-0.05..1.05]")
                && out.contains("draw TRIANGLE_STRIP 202 vertices x=[0.50..200.50] y=[-1.56..-1.56] z=[39.95..41.05]"), out);

        // mode 2 with no title ends the guide: card, waypoint and line go
        out = Play.run("recv jobs_menu i:2 s: i:0 i:0", "minimap", "hud", "world");
        assertTrue(out.contains("minimap waypoint - \"Рейс: Склад\""), out);
        assertFalse(out.contains("\"РАБОТА\"") || out.contains("42 vertices"), out);
    }

    @Test
    void jobWaypointIsNotDuplicatedAndMovesWithItsSpot() {
        Play.run("recv jobs_menu i:1 s:Шахта i:8300 i:64 i:8300");
        // The same name and spot a second time leave the waypoint untouched.
        String out = Play.run("recv jobs_menu i:1 s:Шахта i:8300 i:64 i:8300");
        assertFalse(out.contains("minimap waypoint"), out);
        // A 10-block move removes the old waypoint and adds the new one, and only one "Рейс: "
        // waypoint remains.
        out = Play.run("recv jobs_menu i:1 s:Шахта i:8310 i:64 i:8300", "minimap");
        assertTrue(out.contains("minimap waypoint - \"Рейс: Шахта\" [Б] 8300 64 8300"), out);
        assertTrue(out.contains("minimap waypoint + \"Рейс: Шахта\" [Б] 8310 64 8300"), out);
        assertEquals(1, out.lines().filter(l -> l.startsWith("waypoint \"Рейс: ")).count(), out);
        Play.run("recv jobs_menu i:2 s: i:0 i:0");
    }
}
