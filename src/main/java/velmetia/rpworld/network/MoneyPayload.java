/*
 * Sends an amount as a long unscaled value plus an int scale, long first.
 */
package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** A money amount as an unscaled value and its scale. */
public record MoneyPayload(long unscaled, int scale) implements CustomPacketPayload {
    public static final Type<MoneyPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "money"));
    public static final StreamCodec<FriendlyByteBuf, MoneyPayload> CODEC = StreamCodec.of(
            (b, p) -> {
                // Read as a decimal, the amount is unscaled × 10^-scale, so 1234 with scale 2
                // stands for 12.34. Both parts must travel for the value to be rebuilt.
                b.writeLong(p.unscaled);
                b.writeInt(p.scale);
            },
            b -> new MoneyPayload(b.readLong(), b.readInt()));

    @Override
    public Type<MoneyPayload> type() {
        return TYPE;
    }
}
