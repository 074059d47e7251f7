// Stand-in for Minecraft 1.21.1's RandomSource: a java.util.Random behind the factory the mod calls.
package net.minecraft.util;

import java.util.Random;

public final class RandomSource {
    private final Random random;

    private RandomSource(Random random) {
        this.random = random;
    }

    public static RandomSource create() {
        return new RandomSource(new Random());
    }

    public float nextFloat() {
        return random.nextFloat();
    }
}
