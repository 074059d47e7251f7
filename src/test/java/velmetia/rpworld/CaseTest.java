package velmetia.rpworld;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job 25: the loot case screen, opened from the terminal shop, fed by case payloads
 * (id, name, description, price, owned, points, prizes, won, pending price, status).
 * At 854x480: buy chips from x 76 step 26, open chips from x 616 step 26, all at y 138.
 */
class CaseTest {
    private static final String PRIZES = "i:3 s:\"Меч|3|minecraft:stone|40\" s:\"Щит|1||10\" s:Монета";

    @BeforeEach
    void openTheCaseFromTheTerminal() {
        Play.run("key ESCAPE", "size 854 480",
                "recv terminal i:1 s:shop s:\"case1|Кейс Старт|Случайный приз|50|case|Кейсы|starter\"",
                "press key.rpworld.terminal", "screen");
        String out = Play.run("screen");
        Matcher m = Pattern.compile("text 18 (\\d+) #\\w+ \"МАГАЗИН\"").matcher(out);
        assertTrue(m.find(), out);
        Play.run("click 60 " + (Integer.parseInt(m.group(1)) + 4), "screen", "click \"Кейс Старт\"");
    }

    @AfterEach
    void close() {
        Play.run("key ESCAPE", "size 480 270");
    }

    @Test
    void caseShowsItsPrizesBuysAndOpensTheChosenCounts() {
        String out = Play.run("recv case s:starter s:\"Кейс Старт\" s:\"Оружие и броня\" i:50 i:2 i:300 " + PRIZES
                + " i:0 i:0 s:\"\"", "screen");
        assertFalse(out.contains("screen set"), out);
        assertTrue(out.contains("\"КЕЙС СТАРТ\"") && out.contains("\"Очков: 300   •   Кейсов у вас: 2\""), out);
        assertTrue(out.contains("\"СОДЕРЖИМОЕ КЕЙСА · 3 шт.\"") && out.contains("\"Щит\"") && out.contains("\"Монета\""), out);
        assertTrue(out.contains("\"40◆\"") && out.contains("item minecraft:stone"), out);

        out = Play.run("click 128 148", "screen", "click \"Купить за 150\"", "click 653 148", "screen",
                "click \"ОТКРЫТЬ ×2\"");
        assertTrue(out.contains("send rpworld:case_req CaseRequestPayload[action=1, count=3, id=starter]"), out);
        assertTrue(out.contains("send rpworld:case_req CaseRequestPayload[action=2, count=2, id=starter]"), out);
    }

    @Test
    void wonPrizesAreClaimedOrSoldAndASpinBlocksThem() {
        // Rolled while the screen is open: the strip spins and nothing can be claimed yet.
        String out = Play.run("recv case s:starter s:\"Кейс Старт\" s:\"\" i:50 i:1 i:300 " + PRIZES
                + " i:2 i:0 i:1 i:50 s:\"\"", "screen", "click \"ОТКРЫВАЕМ\"");
        assertTrue(out.contains("\"ОТКРЫВАЕМ…\""), out);
        assertFalse(out.contains("ЗАБРАТЬ") || out.contains("send "), out);

        // With fast opening the roll shows at once: claim all, or sell for the pending price.
        Play.run("recv case s:starter s:\"Кейс Старт\" s:\"\" i:50 i:1 i:300 " + PRIZES + " i:0 i:0 s:\"\"", "screen",
                "click \"БЫСТРО\"");
        try {
            out = Play.run("recv case s:starter s:\"Кейс Старт\" s:\"\" i:50 i:0 i:300 " + PRIZES
                    + " i:2 i:0 i:1 i:50 s:\"Удача!\"", "screen", "click \"ЗАБРАТЬ ВСЁ (2)\"", "click \"ПРОДАТЬ ЗА 50\"");
            assertTrue(out.contains("\"ВЫПАЛО: Меч, Щит\"") && out.contains("\"Удача!\""), out);
            assertTrue(out.contains("send rpworld:case_req CaseRequestPayload[action=3, count=1, id=starter]"), out);
            assertTrue(out.contains("send rpworld:case_req CaseRequestPayload[action=4, count=1, id=starter]"), out);
        } finally {
            Play.run("recv case s:starter s:\"Кейс Старт\" s:\"\" i:50 i:0 i:300 " + PRIZES + " i:0 i:0 s:\"\"", "screen",
                    "click \"БЫСТРО\"");
        }
        // No case left: opening is refused.
        out = Play.run("screen", "click \"ОТКРЫТЬ КЕЙС\"");
        assertTrue(out.contains("\"кейсов нет — купите слева\""), out);
        assertFalse(out.contains("send "), out);
    }
}
