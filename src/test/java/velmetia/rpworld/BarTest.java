/*
 * Covers the four modes of the bar payload, chosen by its first int: 0 artist menu, 1 full-screen
 * show, 2 background music, 3 HUD bonuses. Output is filtered to lines starting with "send " or
 * "sound " so that exact order and count can be asserted. The show and music cases check that each
 * started sound is stopped when its screen closes or is replaced.
 */
package velmetia.rpworld;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/** Job 20: the bar payload's four modes: menu, show, music, HUD bonuses. */
class BarTest {
    @Test
    void barMenuOrdersAnAffordableArtist() {
        // The menu carries 500 cash. "Катя" costs 900, so she is marked "НЕ ХВАТАЕТ" and clicking
        // her gives a status line. "Анна" at 400 is affordable and is the only artist sent.
        String out = Play.run("recv bar i:0 s:\"Бар Луна\" i:300 i:60 i:500 i:5 s:\"anna|Анна|anna_skin|400\""
                        + " s:\"kate|Катя|kate_skin|900\" s:\"lena|Лена|l|100\" s:\"olga|Ольга|o|100\" s:\"bad|line\"",
                "screen", "click \"Катя\"", "screen", "click \"Анна\"", "click 60 240"); // Ольга is not drawn
        assertTrue(out.contains("screen set BarScreen"), out);
        assertTrue(out.contains("\"БАР ЛУНА\"") && out.contains("\"выберите артистку — номер идёт 60 сек\""), out);
        assertTrue(out.contains("\"НАЛИЧНЫЕ 500$\"") && out.contains("\"НЕ ХВАТАЕТ\""), out);
        assertTrue(out.contains("\"Не хватает наличных\""), out);
        assertFalse(out.contains("\"bad\""), out);
        assertEquals(List.of("send rpworld:bar_req BarRequestPayload[artist=anna]"),
                out.lines().filter(l -> l.startsWith("send ")).toList(), out);
        Play.run("key ESCAPE");
    }

    @Test
    void showDrawsTheCoverFromTheShowsFolderAndLoopsItsSong() throws IOException {
        // The cover is looked up under config/rpworld/shows of the working directory, the game directory.
        Path cover = Play.DIR.resolve("config/rpworld/shows/wbcover.png");
        Files.createDirectories(cover.getParent());
        ImageIO.write(new BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB), "png", cover.toFile());
        try {
            // The texture id hashes the lower-cased name "wbcover", while the payload spells it
            // "WBCover". The id is therefore built the same way for both spellings.
            String id = "rpworld:show/" + Integer.toHexString("wbcover".hashCode());
            // The last field, 30, is the show length, drawn as "00:30".
            String out = Play.run("recv bar i:1 s:Анна s:WBCover s:show_2 i:30", "screen", "tick", "screen");
            assertTrue(out.contains("screen set ShowScreen"), out);
            assertTrue(out.contains("sound play rpworld:show_2"), out);
            assertTrue(out.contains("\"АННА\"") && out.contains("\"00:30\""), out);
            assertTrue(out.contains("texture register " + id), out);
            assertTrue(out.contains("blit " + id + " 0 0 480 270"), out);
            out = Play.run("key ESCAPE");
            // ESCAPE both stops the show's song and closes the screen.
            assertTrue(out.contains("sound stop rpworld:show_2") && out.contains("screen closed"), out);
        } finally {
            Files.delete(cover);
        }
    }

    @Test
    void showWithoutSongOrCoverFallsBackAndLastsAtLeastFiveSeconds() {
        // An empty song name falls back to show_1. A length of 0 is raised to 5 seconds.
        String out = Play.run("recv bar i:1 s:Катя s:nocover s:\"\" i:0", "screen");
        assertTrue(out.contains("sound play rpworld:show_1"), out);
        assertTrue(out.contains("\"00:05\""), out);
        assertFalse(out.contains("blit"), out);
        Play.run("key ESCAPE");
    }

    @Test
    void showSongStopsWhenAnotherScreenReplacesTheShow() {
        // A mode 0 menu arriving during a show replaces it. The song stop is checked after the
        // replacement.
        String out = Play.run("recv bar i:1 s:Анна s:nocover s:wb_show i:60",
                "recv bar i:0 s:Бар i:300 i:60 i:500 i:0");
        assertTrue(out.contains("screen set BarScreen"), out);
        Play.run("key ESCAPE");
        assertTrue(out.contains("sound stop rpworld:wb_show"), out);
    }

    @Test
    void barMusicPlaysOnceChangesAndStops() {
        // The second payload names the same song and adds no "sound" line, so it does not restart
        // it. A different name stops the old song and plays the new one, and an empty name only
        // stops.
        String out = Play.run("recv bar i:2 s:wb_song i:150", "recv bar i:2 s:wb_song i:50",
                "recv bar i:2 s:wb_other i:50", "recv bar i:2 s:\"\" i:0");
        assertEquals(List.of(
                "sound play rpworld:wb_song", "sound stop rpworld:wb_song",
                "sound play rpworld:wb_other", "sound stop rpworld:wb_other"),
                out.lines().filter(l -> l.startsWith("sound ")).toList(), out);
    }

    @Test
    void bonusesShowOnTheHudWithTheirTimeLeft() {
        // Bonus rows are "label|seconds". 125 seconds is drawn as "02:05", or "02:04" once a
        // second has passed. A row with no seconds shows "00:00".
        String out = Play.run("key ESCAPE",
                "recv bar i:3 s:\"\" i:0 i:0 i:0 i:2 s:\"Здоровье +10|125\" s:Удача", "hud");
        assertTrue(out.contains("\"ПОСЛЕ ОТДЫХА\""), out);
        assertTrue(out.contains("\"Здоровье +10\"") && out.contains("blit rpworld:textures/hud/heart.png"), out);
        assertTrue(out.contains("\"02:05\"") || out.contains("\"02:04\""), out);
        assertTrue(out.contains("\"Удача\"") && out.contains("\"00:00\""), out);
        // A bonus count of 0 removes the "ПОСЛЕ ОТДЫХА" block from the HUD.
        out = Play.run("recv bar i:3 s:\"\" i:0 i:0 i:0 i:0", "hud");
        assertFalse(out.contains("ПОСЛЕ ОТДЫХА"), out);
    }
}
