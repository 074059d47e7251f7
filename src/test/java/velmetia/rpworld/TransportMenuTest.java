/*
 * Runs the departure board through Play scripts: a transport_menu message opens TransportScreen
 * listing destinations with time, price and an availability flag, and clicking an available one
 * sends one transport_req and closes the board.
 */
package velmetia.rpworld;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 33: transport_menu → TransportScreen → transport_req. */
class TransportMenuTest {
    @Test
    void departureBoardBuysATicketForAnAvailableDestination() {
        String out = Play.run("key ESCAPE", "recv weather i:20 i:1 b:true l:1000 l:5000",
                "recv transport_menu i:1 s:Москва l:100 i:3 s:spb s:\"Санкт-Петербург\" s:\"Северная столица\" i:30 l:500 i:1"
                        + " s:kzn s:Казань s: i:60 l:5000 i:0 s:ekb s:Екатеринбург s: i:90 l:100 i:1",
                "screen", "click 100 220", "click \"Казань\"", "click \"Санкт-Петербург\"");
        assertTrue(out.contains("screen set TransportScreen"), out);
        assertTrue(out.contains("\"ЖЕЛЕЗНОДОРОЖНЫЙ ВОКЗАЛ\"") && out.contains("\"Пункт отправления: Москва\""), out);
        // The cash line comes from the weather message's 1000, and each row turns its seconds and
        // price into text, e.g. 30 into "~30 сек" and 500 into "$500".
        assertTrue(out.contains("\"Наличные: $1 000\"") && out.contains("\"$500\"") && out.contains("\"~30 сек\""), out);
        // Kazan costs 5000 against 1000 cash and carries flag 0; it is drawn in #FFB4453C with НЕТ
        // СРЕДСТВ.
        assertTrue(out.contains("#FFB4453C \"$5 000\"") && out.contains("\"НЕТ СРЕДСТВ\""), out);
        // the unavailable destination is not bought, nor the one below the board's end that is not drawn; the
        // available one is, and the board closes
        assertFalse(out.contains("Екатеринбург\""), out);
        assertEquals(1, out.lines().filter(l -> l.startsWith("send rpworld:transport_req")).count(), out);
        // kind=1 echoes the message's first field, which also picked the railway title; arg is the
        // destination id, not its display name.
        assertTrue(out.contains("send rpworld:transport_req TransportActionPayload[action=1, kind=1, arg=spb]"), out);
        assertTrue(out.endsWith("screen closed"), out);
    }

    @Test
    void emptyAirportBoardSaysNoFlights() {
        // A first field of 0 gives the airport title, and with zero destinations the click at 100
        // 100 finds no row to buy.
        String out = Play.run("recv transport_menu i:0 s:Москва l:0 i:0", "screen", "click 100 100", "key ESCAPE");
        assertTrue(out.contains("\"МЕЖДУНАРОДНЫЙ АЭРОПОРТ\"") && out.contains("\"Нет доступных рейсов.\""), out);
        assertFalse(out.contains("send rpworld:transport_req"), out);
    }
}
