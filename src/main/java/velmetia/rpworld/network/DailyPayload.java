/*
 * Carries a daily reward state as two ints, remaining and reward, then a claimed flag, written and
 * read in that order under the rpworld daily id.
 */
package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record DailyPayload(int remaining, int reward, boolean claimed)
        implements CustomPacketPayload {
    public static final Type<DailyPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "daily"));
    public static final StreamCodec<FriendlyByteBuf, DailyPayload> CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeInt(p.remaining);
                buf.writeInt(p.reward);
                buf.writeBoolean(p.claimed);
            },
            buf -> new DailyPayload(buf.readInt(), buf.readInt(), buf.readBoolean()));

    @Override
    public Type<DailyPayload> type() {
        return TYPE;
    }
}
