/*
 * Feeds quest data to the shared game with recv quests, draws the HUD quest card with hud, and
 * opens the passport with its key. It then checks the card text and counts the quests_req reports
 * in the printed log. Each run starts with key ESCAPE so that no screen left open by another test
 * hides the HUD.
 */
package velmetia.rpworld;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 39: quests → HUD quest card; UI steps reported once each (→ quests_req 2). */
class QuestsTest {
    /**
     * Counts only lines equal to the whole expected line, so a screen opened twice can be told
     * apart from a report sent once.
     */
    private static long count(String out, String line) {
        return out.lines().filter(line::equals).count();
    }

    @Test
    void questCardShowsTheCurrentStepAndAUiStepIsReportedOnce() {
        // The step "1|Купи хлеб|в магазине|2|5|0" is drawn with its title, its hint and "2/5" from
        // its fourth and fifth fields; the passport then opens twice while each report must appear
        // once.
        String out = Play.run("key ESCAPE",
                "recv quests b:false s:Новичок s:1/3 i:100 i:3 s:\"0|Открой паспорт||0|1|0\""
                        + " s:\"1|Купи хлеб|в магазине|2|5|0\" s:\"short|x\"",
                "hud", "press key.rpworld.passport", "key ESCAPE", "press key.rpworld.passport", "key ESCAPE");
        assertTrue(out.contains("\"ЗАДАНИЕ\"") && out.contains("\"Купи хлеб\"") && out.contains("\"в магазине\""), out);
        assertTrue(out.contains("\"2/5\""), out);
        assertEquals(2, count(out, "screen set PassportScreen"), out);
        assertEquals(1, count(out, "send rpworld:quests_req QuestRequestPayload[action=2, key=ui.passport]"), out);
        assertEquals(1, count(out, "send rpworld:quests_req QuestRequestPayload[action=2, key=ui.wanted]"), out);
    }

    @Test
    void shortStepListDecodesAndAFinishedQuestShowsAndReportsNothing() {
        // the step count says 5 but only one step follows
        String out = Play.run("key ESCAPE", "recv quests b:false s:Q s:1/1 i:0 i:5 s:\"1|Найди мэрию|||1|0\"",
                "hud", "press key.rpworld.passport", "key ESCAPE");
        assertTrue(out.contains("\"Найди мэрию\""), out);
        assertEquals(1, count(out, "send rpworld:quests_req QuestRequestPayload[action=2, key=ui.passport]"), out);

        // With the first flag true, the same quest shows no card and sends no report.
        out = Play.run("recv quests b:true s:Q s:1/1 i:0 i:1 s:\"1|Найди мэрию|||1|0\"",
                "hud", "press key.rpworld.passport", "key ESCAPE");
        assertFalse(out.contains("\"ЗАДАНИЕ\"") || out.contains("quests_req"), out);
    }
}
