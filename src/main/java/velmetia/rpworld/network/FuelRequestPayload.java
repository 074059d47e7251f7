/*
 * Requests a refuel of a chosen number of litres, sent as one int; the codec passes the value
 * through unchanged, so no range is enforced at this layer.
 */
package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Request: refuel with the chosen litres. */
public record FuelRequestPayload(int litres) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<FuelRequestPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "fuel_req"));
    public static final StreamCodec<FriendlyByteBuf, FuelRequestPayload> CODEC = StreamCodec.of((buf, p) -> buf.writeInt(p.litres), buf -> new FuelRequestPayload(buf.readInt()));
    @Override public Type<FuelRequestPayload> type() { return TYPE; }
}
