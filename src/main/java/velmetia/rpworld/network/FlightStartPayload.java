/*
 * Announces that a transit has begun, giving origin and destination state names, an estimated time
 * in seconds and a transport kind. The two strings come first, then the two ints, in the same
 * order on write and read.
 */
package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Payload: transit started (kind: 0 AIR / 1 RAIL). */
public record FlightStartPayload(String fromState, String toState, int etaSeconds, int kind) implements CustomPacketPayload {
    /**
     * Values for kind: 0 for air, 1 for rail.
     */
    public static final int AIR = 0, RAIL = 1;

    public static final CustomPacketPayload.Type<FlightStartPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "flight_start"));
    public static final StreamCodec<FriendlyByteBuf, FlightStartPayload> CODEC = StreamCodec.of(
            (buf, p) -> { Bufs.writeStr(buf, p.fromState); Bufs.writeStr(buf, p.toState); buf.writeInt(p.etaSeconds); buf.writeInt(p.kind); },
            buf -> new FlightStartPayload(Bufs.readStr(buf), Bufs.readStr(buf), buf.readInt(), buf.readInt()));
    @Override
    public Type<FlightStartPayload> type() { return TYPE; }
}
