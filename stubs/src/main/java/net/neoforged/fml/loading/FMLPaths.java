// Stand-in for FML's FMLPaths: the config folder under the game directory the launcher names.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR("config");

    private static Path gameDir = Path.of(".");
    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    /** Set by the launcher before any mod is created. */
    public static void setGameDir(Path dir) {
        gameDir = dir;
    }

    public Path get() {
        Path p = gameDir.resolve(relative);
        try {
            return Files.createDirectories(p);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
