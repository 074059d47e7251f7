// Stand-in for Minecraft 1.21.1's DeltaTracker: the frame's partial tick; a constant for the stand-in game.
package net.minecraft.client;

@FunctionalInterface
public interface DeltaTracker {
    DeltaTracker ONE = runsNormally -> 1f;

    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
