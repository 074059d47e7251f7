/*
 * Packs a temperature, a code, a day flag and two long money amounts into one custom network
 * payload, identified by the rpworld:weather type.
 */
package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record WeatherPayload(int temp, int code, boolean isDay, long cash, long bank) implements CustomPacketPayload {

    public static final Type<WeatherPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "weather"));

    /**
     * The writer and reader use the same fixed order: two ints, a boolean, then two longs, so a
     * change to one side must be made to the other.
     */
    public static final StreamCodec<FriendlyByteBuf, WeatherPayload> CODEC = StreamCodec.of(
            (buf, p) -> { buf.writeInt(p.temp); buf.writeInt(p.code); buf.writeBoolean(p.isDay); buf.writeLong(p.cash); buf.writeLong(p.bank); },
            buf -> new WeatherPayload(buf.readInt(), buf.readInt(), buf.readBoolean(), buf.readLong(), buf.readLong())
    );

    @Override
    public Type<WeatherPayload> type() {
        return TYPE;
    }
}
