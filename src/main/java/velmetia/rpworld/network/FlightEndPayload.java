/*
 * Signals that a ride has finished and carries one string, the state arrived in, written and read
 * through the Bufs helpers on its own flight_end channel.
 */
package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Payload: the ride is over, with the arrived state. */
public record FlightEndPayload(String arrivedState) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<FlightEndPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "flight_end"));
    public static final StreamCodec<FriendlyByteBuf, FlightEndPayload> CODEC = StreamCodec.of(
            (buf, p) -> Bufs.writeStr(buf, p.arrivedState),
            buf -> new FlightEndPayload(Bufs.readStr(buf)));
    @Override
    public Type<FlightEndPayload> type() { return TYPE; }
}
