// Stand-in for Minecraft 1.21.1's SimpleSoundInstance: holds the id and looping it was made with (the rest is ignored).
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public class SimpleSoundInstance implements SoundInstance {
    private final ResourceLocation location;
    private final boolean looping;

    public SimpleSoundInstance(ResourceLocation location, SoundSource source, float volume, float pitch,
            RandomSource random, boolean looping, int delay, Attenuation attenuation,
            double x, double y, double z, boolean relative) {
        this.location = location;
        this.looping = looping;
    }

    /** A one-shot interface sound at volume 0.25. */
    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch) {
        return new SimpleSoundInstance(sound.getLocation(), SoundSource.MASTER, 0.25f, pitch,
                RandomSource.create(), false, 0, Attenuation.NONE, 0, 0, 0, true);
    }

    @Override
    public ResourceLocation getLocation() { return location; }

    @Override
    public boolean isLooping() { return looping; }
}
