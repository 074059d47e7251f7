// Stand-in for Minecraft 1.21.1's SoundSource: the volume category the mod uses.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER
}
