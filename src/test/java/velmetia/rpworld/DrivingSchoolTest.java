/*
 * Drives the license screen with scripted input and checks its drawn text and the license_req
 * payloads it sends. Each test clears any open screen with Escape, then feeds a license message:
 * here a first value of 0 carries the category list, 1 an exam question with its answers, and 2 a
 * result.
 */
package velmetia.rpworld;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 30: license → LicenseScreen → license_req. */
class DrivingSchoolTest {
    @Test
    void categoryListAndExamStartSendsTheCategoryKey() {
        // Category lines have four pipe-separated fields, and the last one differs between A (1)
        // and B (0). The two-field line is malformed and must not be drawn.
        String out = Play.run("key ESCAPE",
                "recv license i:0 s: i:3 s:\"A|Мотоцикл|1500|1\" s:\"B|Легковой|2500|0\" s:\"bad|line\"",
                "screen", "click \"Легковой\"", "click \"ОТКРЫТА\"", "key ESCAPE");
        assertTrue(out.contains("screen set LicenseScreen"), out);
        // The price 2500 is drawn with a space as the thousands separator.
        assertTrue(out.contains("\"2 500$\"") && out.contains("#FF5FBF6A \"ОТКРЫТА\""), out);
        assertFalse(out.contains("\"bad\""), out);
        // only the category not yet owned can be clicked
        assertEquals(1, out.lines().filter(l -> l.startsWith("send rpworld:license_req")).count(), out);
        // The request carries action 1 and the category key as its argument, while value stays 0.
        assertTrue(out.contains("send rpworld:license_req LicenseRequestPayload[action=1, value=0, arg=B]"), out);
    }

    @Test
    void examAnswersByNumberKeyWithinRangeAndResultGoesBackToTheList() {
        // Keys 50 and 51 are the GLFW codes for the digits 2 and 3. The question line holds the
        // question number, the total and the text, and two answers follow it.
        String out = Play.run("key ESCAPE",
                "recv license i:1 s: i:3 s:\"3|10|Что означает красный?\" s:Стоп s:Ехать",
                "screen", "key 50", "key 51",
                "recv license i:2 s:\"НЕ СДАНО\" i:1 s:\"Много ошибок\"", "screen", "click \"К СПИСКУ\"", "key ESCAPE");
        assertTrue(out.contains("\"ВОПРОС 3 ИЗ 10\"") && out.contains("\"Что означает красный?\""), out);
        // key 2 picks the second answer; key 3 has no answer behind it
        assertTrue(out.contains("send rpworld:license_req LicenseRequestPayload[action=2, value=2, arg=]"), out);
        // A value of 3 would mean the key with no answer behind it still sent a request.
        assertFalse(out.contains("value=3"), out);
        assertTrue(out.contains("#FFE05A4A \"Много ошибок\""), out);
        // The back-to-list button sends action 0 with value 0 and an empty argument.
        assertTrue(out.contains("send rpworld:license_req LicenseRequestPayload[action=0, value=0, arg=]"), out);
    }
}
