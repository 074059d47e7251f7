/*
 * Sends a Taxi request from client to server as an int action code followed by one string
 * argument. Both are written for every action, so an action that needs no argument still carries a
 * string.
 */
package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Client → server: a Taxi feature request (line, call, cancel, accept, refresh). */
public record TaxiRequestPayload(int action, String arg) implements CustomPacketPayload {

    /**
     * The action int carries codes 0 to 4, but the reader accepts any int without checking it
     * against these constants.
     */
    public static final int LINE = 0;
    public static final int CALL = 1;
    public static final int CANCEL = 2;
    public static final int ACCEPT = 3;
    public static final int REFRESH = 4;

    public static final CustomPacketPayload.Type<TaxiRequestPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "taxi_req"));

    public static final StreamCodec<FriendlyByteBuf, TaxiRequestPayload> CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        buf.writeInt(p.action);
                        Bufs.writeStr(buf, p.arg);
                    },
                    buf -> new TaxiRequestPayload(buf.readInt(), Bufs.readStr(buf)));

    @Override
    public CustomPacketPayload.Type<TaxiRequestPayload> type() {
        return TYPE;
    }
}
