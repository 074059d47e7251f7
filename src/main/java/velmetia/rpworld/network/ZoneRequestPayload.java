/*
 * Carries an int action code with a region string as a custom payload under rpworld:zone_req, and
 * the action takes one of the int constants declared here.
 */
package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ZoneRequestPayload(int action, String region) implements CustomPacketPayload {

    public static final int REFRESH = 0;   // rafraîchir les infos de la zone
    /**
     * These codes travel as a raw int through writeInt, so the sender and the receiver must agree
     * on the same numbering.
     */
    public static final int CAPTURE = 1;
    public static final int STOCK = 2;
    public static final int SEAL = 3;      // appliquer un sceau

    public static final Type<ZoneRequestPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "zone_req"));

    /**
     * The action int is written before the region string and is read back in that same order.
     */
    public static final StreamCodec<FriendlyByteBuf, ZoneRequestPayload> CODEC = StreamCodec.of(
            (buf, p) -> { buf.writeInt(p.action); Bufs.writeStr(buf, p.region); },
            buf -> new ZoneRequestPayload(buf.readInt(), Bufs.readStr(buf))
    );

    @Override
    public Type<ZoneRequestPayload> type() {
        return TYPE;
    }
}
