/*
 * Sends a medic state code with two counts, seconds and medics, as three ints in that order.
 */
package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Medic state (see the constants below) with a seconds count and a medics count. */
public record MedicPayload(int state, int seconds, int medics) implements CustomPacketPayload {
    /**
     * State codes 0 and 1. The field is a plain int, so the codec accepts any other value as well.
     */
    public static final int CLOSE = 0;
    public static final int WOUNDED = 1;

    public static final Type<MedicPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "medic"));
    public static final StreamCodec<FriendlyByteBuf, MedicPayload> CODEC = StreamCodec.of(
            (b, p) -> {
                // The decoder reads state, seconds and medics by position, so this write order
                // must match it.
                b.writeInt(p.state);
                b.writeInt(p.seconds);
                b.writeInt(p.medics);
            },
            b -> new MedicPayload(b.readInt(), b.readInt(), b.readInt()));

    @Override
    public Type<MedicPayload> type() {
        return TYPE;
    }
}
