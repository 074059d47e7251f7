// Stand-in for Minecraft 1.21.1's SoundManager: logs each play/stop and tracks looping sounds still playing.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import standin.Host;

public class SoundManager {
    /** Looping sounds play until stopped; one-shot sounds are over as soon as they start. */
    private final List<SoundInstance> playing = new ArrayList<>();

    public void play(SoundInstance sound) {
        Host.log("sound play " + sound.getLocation());
        if (sound.isLooping() && !playing.contains(sound)) playing.add(sound);
    }

    public void stop(SoundInstance sound) {
        Host.log("sound stop " + sound.getLocation());
        playing.remove(sound);
    }

    /** Console hook: the sounds still playing. */
    public List<SoundInstance> playing() {
        return List.copyOf(playing);
    }
}
