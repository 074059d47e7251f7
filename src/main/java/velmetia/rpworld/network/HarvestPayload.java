/*
 * Carries a harvest progress snapshot as four fields in fixed order: the active flag, the title
 * string, the percent and the remaining count.
 */
package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Harvest progress: whether it is active, its title, the percent done and what is left. */
public record HarvestPayload(boolean active, String title, int percent, int left)
        implements CustomPacketPayload {
    public static final Type<HarvestPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "harvest"));
    /**
     * The decoder reads in the same order the encoder writes: boolean, string, int, int. Java
     * evaluates constructor arguments left to right, so reordering either side would misalign
     * every field after the change.
     */
    public static final StreamCodec<FriendlyByteBuf, HarvestPayload> CODEC = StreamCodec.of(
            (b, p) -> {
                b.writeBoolean(p.active);
                Bufs.writeStr(b, p.title);
                b.writeInt(p.percent);
                b.writeInt(p.left);
            },
            b -> new HarvestPayload(b.readBoolean(), Bufs.readStr(b), b.readInt(), b.readInt()));

    @Override
    public Type<HarvestPayload> type() {
        return TYPE;
    }
}
