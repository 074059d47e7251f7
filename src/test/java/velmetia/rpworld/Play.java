package velmetia.rpworld;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import standin.Game;
import standin.Host;

/** The stand-in game with the mod, started once for all tests, driven by console commands. */
public final class Play {
    /** The game directory, the working directory that surefire starts the tests in. */
    public static final Path DIR = Path.of("").toAbsolutePath();
    public static final Game GAME = start();

    private Play() {
    }

    private static Game start() {
        if (!DIR.endsWith(Path.of("target", "test-game"))) throw new IllegalStateException("run the tests in target/test-game");
        // What an earlier run left is removed, so each run starts as a first run.
        try (Stream<Path> walk = Files.walk(DIR)) {
            walk.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(DIR)).forEach(p -> p.toFile().delete());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Game.start(DIR);
    }

    /** Runs the commands and returns what the game printed meanwhile, one line each; fails on a console error. */
    public static String run(String... commands) {
        int mark = Host.LOG.size();
        for (String c : commands) {
            GAME.run(c);
        }
        List<String> out = Host.LOG.subList(mark, Host.LOG.size());
        out.forEach(line -> assertFalse(line.startsWith("error "), line));
        return String.join("\n", out);
    }
}
