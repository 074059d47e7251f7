// Stand-in for Minecraft 1.21.1's Util: only the platform, whose openUri logs the link instead of opening a browser.
package net.minecraft;

import java.util.Locale;

import standin.Host;

public final class Util {
    private Util() {
    }

    public static OS getPlatform() {
        String name = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
        if (name.contains("win")) return OS.WINDOWS;
        if (name.contains("mac")) return OS.OSX;
        if (name.contains("linux") || name.contains("unix")) return OS.LINUX;
        return OS.UNKNOWN;
    }

    public enum OS {
        LINUX, WINDOWS, OSX, UNKNOWN;

        public void openUri(String uri) {
            Host.log("open link " + uri);
        }
    }
}
