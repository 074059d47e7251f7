// Stand-in for Minecraft 1.21.1's RandomSource: only the factory the mod calls (nothing draws from it).
package net.minecraft.util;

public final class RandomSource {
    private RandomSource() {
    }

    public static RandomSource create() {
        return new RandomSource();
    }
}
