// Stand-in for Minecraft 1.21.1's SoundEvents: the two note-block sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_BELL = of("block.note_block.bell");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_PLING = of("block.note_block.pling");

    private SoundEvents() {
    }

    /**
     * Unlike Minecraft's, these holders are not registered in any registry.
     */
    private static Holder.Reference<SoundEvent> of(String path) {
        return new Holder.Reference<>(
                SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("minecraft", path)));
    }
}
