/*
 * Requests a fines action as two ints, the action code and a fine id. REFRESH and PAY are the
 * action values defined here, and id is written even with REFRESH.
 */
package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Request: 0 = refresh, 1 = pay fine with this id. */
public record FinesRequestPayload(int action, int id) implements CustomPacketPayload {
    /**
     * Action codes for the action field; 0 and 1 are the only values named.
     */
    public static final int REFRESH = 0;
    public static final int PAY = 1;

    public static final CustomPacketPayload.Type<FinesRequestPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "fines_req"));
    public static final StreamCodec<FriendlyByteBuf, FinesRequestPayload> CODEC = StreamCodec.of(
            (buf, p) -> { buf.writeInt(p.action); buf.writeInt(p.id); },
            buf -> new FinesRequestPayload(buf.readInt(), buf.readInt()));
    @Override
    public Type<FinesRequestPayload> type() { return TYPE; }
}
