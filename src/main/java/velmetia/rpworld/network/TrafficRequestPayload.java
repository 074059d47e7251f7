package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Client → server: a traffic-office action (refresh, register, pay, probe, fine, transfer). */
public record TrafficRequestPayload(int action, String arg1, String arg2, String arg3)
        implements CustomPacketPayload {

    /**
     * Action codes 0 to 5 travel as a plain int. An unknown code decodes unchanged.
     */
    public static final int REFRESH = 0;
    public static final int REGISTER = 1;
    public static final int PAY = 2;
    public static final int PROBE = 3;
    public static final int FINE = 4;
    public static final int TRANSFER = 5;

    public static final CustomPacketPayload.Type<TrafficRequestPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "traffic_req"));

    /**
     * All three strings are always written, even when an action uses fewer. Java evaluates
     * constructor arguments left to right, so the three readStr calls fill arg1, arg2 and arg3 in
     * wire order.
     */
    public static final StreamCodec<FriendlyByteBuf, TrafficRequestPayload> CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        buf.writeInt(p.action);
                        Bufs.writeStr(buf, p.arg1);
                        Bufs.writeStr(buf, p.arg2);
                        Bufs.writeStr(buf, p.arg3);
                    },
                    buf -> new TrafficRequestPayload(buf.readInt(),
                            Bufs.readStr(buf), Bufs.readStr(buf), Bufs.readStr(buf)));

    @Override
    public CustomPacketPayload.Type<TrafficRequestPayload> type() {
        return TYPE;
    }
}
