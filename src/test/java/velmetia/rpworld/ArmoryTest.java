/*
 * Drives the client through Play.run scripts and checks the armory screen. A recv armory line
 * carries faction, supply, rank and a row count, then one pipe-separated string per item. The log
 * is searched for drawn labels and for "send" lines. Each test ends with ESCAPE so no screen is
 * left open.
 */
package velmetia.rpworld;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Job 19: the faction armory the server opens. */
class ArmoryTest {
    @Test
    void armoryShowsItemsAndTakesAnAvailableOne() {
        // The vest's fifth field, 125, is expected as the wait "ЖДАТЬ 2:05", which is 2 minutes 5
        // seconds. The two-field row "bad|line" must not be drawn.
        String out = Play.run("recv armory s:Полиция i:40 i:3 i:4 s:\"pistol|Пистолет|1|10|0|1\""
                        + " s:\"rifle|Винтовка|5|30|0|0\" s:\"vest|Бронежилет|2|20|125|0\" s:\"bad|line\"",
                "screen", "click \"Пистолет\"", "click \"Винтовка\"", "click \"Бронежилет\"");
        assertTrue(out.contains("screen set ArmoryScreen"), out);
        assertTrue(out.contains("\"ПОЛИЦИЯ\"") && out.contains("\"СНАБЖЕНИЕ: 40\"") && out.contains("\"ВАШ РАНГ: 3\""), out);
        assertTrue(out.contains("\"ПОЛУЧИТЬ\"") && out.contains("\"НЕДОСТУПНО\"") && out.contains("\"ЖДАТЬ 2:05\""), out);
        assertFalse(out.contains("\"bad\""), out);
        // Only the available item is requested; locked and cooling-down cards send nothing.
        assertEquals(List.of("send rpworld:armory_req ArmoryRequestPayload[key=pistol]"),
                out.lines().filter(l -> l.startsWith("send ")).toList(), out);
        Play.run("key ESCAPE");
    }

    @Test
    void emptyArmorySaysSo() {
        // A row count of zero, with no rows after it, gives the empty-armory message.
        String out = Play.run("recv armory s:Армия i:0 i:1 i:0", "screen");
        assertTrue(out.contains("\"Снаряжение не настроено\""), out);
        Play.run("key ESCAPE");
    }
}
