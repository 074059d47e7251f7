/*
 * Opens and closes ScrapScreen through recv scrap messages, clicks its button, and checks the
 * drawn values and whether scrap_req is sent. Each test ends with ESCAPE so that no screen stays
 * open.
 */
package velmetia.rpworld;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 24: the scrapyard the server opens (scrap: open, model, plate, state price, payout, canScrap, status). */
class ScrapTest {
    @Test
    void scrapyardShowsPricesAndScraps() {
        String out = Play.run("key ESCAPE", "recv scrap b:true s:\"Lada 2107\" s:A123BC i:4000 i:1200 b:true s:\"\"",
                "screen", "click \"СДАТЬ НА СВАЛКУ\"");
        assertTrue(out.contains("screen set ScrapScreen"), out);
        assertTrue(out.contains("\"Lada 2107\"") && out.contains("\"A123BC\""), out);
        // The price 4000 and the payout 1200 are drawn as 4000$ and +1200$.
        assertTrue(out.contains("\"4000$\"") && out.contains("\"+1200$\""), out);
        assertTrue(out.contains("send rpworld:scrap_req ScrapRequestPayload[action=1]"), out);
        Play.run("key ESCAPE");
    }

    @Test
    void refusedScrapSendsNothingAndCloseOnlyClosesTheScrapyard() {
        Play.run("key ESCAPE", "recv scrap b:true s:Lada s:A123BC i:4000 i:1200 b:true s:\"\"");
        // An update with a blank model and the scrap flag false keeps the screen open. It shows
        // the model as not identified together with the status text, and its button then sends
        // nothing.
        String out = Play.run("recv scrap b:true s:\"\" s:\"\" i:0 i:0 b:false s:\"Машина в розыске\"", "screen",
                "click \"СДАТЬ НЕЛЬЗЯ\"");
        assertTrue(out.contains("screen set ScrapScreen"), out);
        assertTrue(out.contains("\"не опознана\"") && out.contains("\"Машина в розыске\""), out);
        assertFalse(out.contains("send "), out);
        out = Play.run("recv scrap b:false s:\"\" s:\"\" i:0 i:0 b:false s:\"\"");
        assertTrue(out.endsWith("screen closed"), out);

        // With the armory screen received first, the output shows neither ScrapScreen nor screen
        // closed: the scrap open message does not switch that screen, and the scrap close message
        // does not close it.
        out = Play.run("recv armory s:Полиция i:0 i:0 i:0", "recv scrap b:true s:Lada s:\"\" i:1 i:1 b:true s:\"\"",
                "recv scrap b:false s:\"\" s:\"\" i:0 i:0 b:false s:\"\"");
        assertFalse(out.contains("ScrapScreen") || out.contains("screen closed"), out);
        Play.run("key ESCAPE");
    }
}
