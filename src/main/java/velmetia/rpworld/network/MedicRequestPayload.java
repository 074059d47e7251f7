/*
 * Sends a single medic-menu action code as one int on the channel rpworld:medic_req.
 */
package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Medic menu action (wait, give up or call). */
public record MedicRequestPayload(int action) implements CustomPacketPayload {
    /**
     * Codes 0 to 2 stand for wait, give up and call. Nothing in the codec rejects other ints, so
     * whatever receives this payload sees the raw value.
     */
    public static final int WAIT = 0;
    public static final int GIVE_UP = 1;
    public static final int CALL = 2;

    public static final Type<MedicRequestPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "medic_req"));
    public static final StreamCodec<FriendlyByteBuf, MedicRequestPayload> CODEC = StreamCodec.of(
            (b, p) -> b.writeInt(p.action),
            b -> new MedicRequestPayload(b.readInt()));

    @Override
    public Type<MedicRequestPayload> type() {
        return TYPE;
    }
}
