/*
 * Carries a car list request as an action code and an index, written and read as two ints in that
 * order.
 */
package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record CarsRequestPayload(int action, int index) implements CustomPacketPayload {
    /**
     * These are the named action codes. The codec passes any int through, so it neither limits
     * action to these values nor checks index.
     */
    public static final int REFRESH = 0;
    public static final int DELIVER = 1;
    public static final int LOCK = 2;
    public static final Type<CarsRequestPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "cars_req"));
    public static final StreamCodec<FriendlyByteBuf, CarsRequestPayload> CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeInt(p.action);
                buf.writeInt(p.index);
            },
            buf -> new CarsRequestPayload(buf.readInt(), buf.readInt()));

    @Override
    public Type<CarsRequestPayload> type() {
        return TYPE;
    }
}
