/*
 * Keeps at most one looping sound from the rpworld namespace playing, identified by its path
 * string. apply leaves the sound running when the same path is requested again and switches when a
 * new path is requested. A null or blank request stops it. playing and current change together:
 * current is empty whenever playing is null.
 */
package velmetia.rpworld.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public final class BarMusic {
    private static SoundInstance playing;
    private static String current = "";

    private BarMusic() {
    }

    public static void apply(String sound, float volume) {
        if (sound == null || sound.isBlank()) {
            stop();
            return;
        }
        // The playing check lets a failed earlier attempt for the same path be retried.
        if (sound.equals(current) && playing != null) {
            return;
        }
        stop();
        try {
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath("rpworld", sound);
            // Volume is clamped to 0.05..1, so 1.7 becomes 1 and 0 becomes 0.05. The sound loops
            // with no attenuation and is positioned relative to the listener at the origin, so it
            // is equally loud wherever the player stands.
            playing = new SimpleSoundInstance(id, SoundSource.MASTER,
                    Math.max(0.05f, Math.min(1f, volume)), 1f,
                    RandomSource.create(), true, 0,
                    SoundInstance.Attenuation.NONE, 0d, 0d, 0d, true);
            Minecraft.getInstance().getSoundManager().play(playing);
            current = sound;
        } catch (Throwable t) {
            playing = null;
            current = "";
        }
    }

    public static void stop() {
        if (playing != null) {
            try {
                Minecraft.getInstance().getSoundManager().stop(playing);
            } catch (Throwable ignored) {
            }
        }
        playing = null;
        current = "";
    }
}
