/*
 * Sends a keys-menu action code and the key slot it applies to as two ints, action first.
 */
package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Keys-menu action (one of the constants below) for a key slot. */
public record KeysRequestPayload(int action, int slot) implements CustomPacketPayload {
    /**
     * Action codes 0 to 4 go into the action field. The decoder does not check that a received
     * value is one of them.
     */
    public static final int REFRESH = 0;
    public static final int IGNITION = 1;
    public static final int DROP = 2;
    public static final int COPY = 3;
    public static final int LOCK = 4;

    public static final Type<KeysRequestPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "keys_req"));
    public static final StreamCodec<FriendlyByteBuf, KeysRequestPayload> CODEC = StreamCodec.of(
            (b, p) -> {
                // Both ints are written for every action, so the encoded size is fixed at eight
                // bytes.
                b.writeInt(p.action);
                b.writeInt(p.slot);
            },
            b -> new KeysRequestPayload(b.readInt(), b.readInt()));

    @Override
    public Type<KeysRequestPayload> type() {
        return TYPE;
    }
}
