/*
 * Requests a flat menu action, sent as two ints: the action code and the id of the flat it applies
 * to.
 */
package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Flat menu actions: buy, view, sell. */
public record FlatsRequestPayload(int action, int id) implements CustomPacketPayload {
    /**
     * Action codes for the action field: 0 buys, 1 views, 2 sells; the codec passes other values
     * through unchanged because it never checks them.
     */
    public static final int BUY = 0, VIEW = 1, SELL = 2;

    public static final CustomPacketPayload.Type<FlatsRequestPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "flats_req"));
    public static final StreamCodec<FriendlyByteBuf, FlatsRequestPayload> CODEC = StreamCodec.of(
            (buf, p) -> { buf.writeInt(p.action); buf.writeInt(p.id); },
            buf -> new FlatsRequestPayload(buf.readInt(), buf.readInt()));
    @Override public Type<FlatsRequestPayload> type() { return TYPE; }
}
