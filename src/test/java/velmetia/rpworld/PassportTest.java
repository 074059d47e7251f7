package velmetia.rpworld;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 13: the passport (key P) and another player's passport from passport_view. */
class PassportTest {
    @Test
    void keyPShowsOwnPassportFromServerData() {
        String out = Play.run("key ESCAPE", "recv identity i:1 s:\"Player|1042|Иван Петров\"",
                "recv passport s:Полиция s:Сержант s:Высшее s:01.02.2024 i:2 i:1 b:true s:\"ул. Ленина 5\" s:Русский s:\"Люблю город\"",
                "recv level i:7 i:30 i:100", "press key.rpworld.passport", "screen");
        assertTrue(out.contains("screen set PassportScreen"), out);
        for (String text : new String[] {"Иван Петров", "СТАТИК #1042", "Полиция", "Сержант", "Высшее", "ул. Ленина 5", "Русский",
                "Люблю город", "Выдан: 01.02.2024", "2 зв.", "есть"}) {
            assertTrue(out.contains("\"" + text + "\""), text + "\n" + out);
        }
        assertTrue(out.contains("text 135 172 #FFF2F2F2 \"7\""), out); // УРОВЕНЬ
        assertTrue(out.contains("text 241 172 #FFF2F2F2 \"1\""), out); // СУДИМОСТИ
        // Two of the five wanted stars are filled.
        assertTrue(out.contains("blit rpworld:textures/hud/star.png 47 206 9 9")
                && out.contains("blit rpworld:textures/hud/star_background.png 58 206 9 9"), out);
        Play.run("key ESCAPE", "recv identity i:0");
    }

    @Test
    void passportViewShowsTheOtherPlayerAndTheShortTail() {
        // Without nation and bio (the optional tail), with empty fields and more stars than the five slots.
        String out = Play.run("key ESCAPE", "recv identity i:0",
                "recv passport_view s:Bob s:\"\" s:Бандит s:\"\" s:\"\" i:7 i:4 b:false s:\"\" i:12", "screen");
        assertTrue(out.contains("nation=, bio=]"), out);
        assertTrue(out.contains("screen set PassportScreen"), out);
        for (String text : new String[] {"Bob", "Бандит", "нет прописки", "не указана", "7 зв.", "нет",
                "Выдан: —"}) {
            assertTrue(out.contains("\"" + text + "\""), text + "\n" + out);
        }
        assertTrue(out.contains("text 135 172 #FFF2F2F2 \"12\""), out);
        assertTrue(out.contains("text 130 67 #FFF2F2F2 \"—\""), out); // no faction
        assertTrue(out.contains("blit rpworld:textures/hud/star.png 80 206 9 9"), out); // all five filled
        assertFalse(out.contains("\"Player\"") || out.contains("СТАТИК"), out);

        // The own passport's optional tail: nation and bio fall back too.
        out = Play.run("key ESCAPE", "recv passport s:\"\" s:\"\" s:\"\" s:\"\" i:0 i:0 b:false s:\"\"",
                "press key.rpworld.passport", "screen");
        assertTrue(out.contains("\"не указана\"") && out.contains("text 36 232 #FFF2F2F2 \"—\""), out);
        assertFalse(out.contains("зв."), out);
        Play.run("key ESCAPE");
    }
}
