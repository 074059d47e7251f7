package velmetia.rpworld.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import velmetia.rpworld.Play;

/** Checks on what the stand-in game printed (lines of Play.run). */
final class Seen {
    private Seen() {
    }

    /** Each expected text occurs in the output. */
    static void has(String out, String... expected) {
        for (String e : expected) assertTrue(out.contains(e), () -> "missing: " + e + "\n" + out);
    }

    /** None of the texts occurs in the output. */
    static void lacks(String out, String... unexpected) {
        for (String e : unexpected) assertFalse(out.contains(e), () -> "unexpected: " + e + "\n" + out);
    }

    /** Whatever screen is open, the player pauses and goes back to the game, so no screen is open. */
    static void noScreen() {
        Play.run("open pause", "screen", "click \"ВЕРНУТЬСЯ К ИГРЕ\"");
    }
}
