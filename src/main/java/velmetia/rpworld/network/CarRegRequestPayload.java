/*
 * Carries a single int action code for a car registration request, written and read as that one
 * int.
 */
package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record CarRegRequestPayload(int action) implements CustomPacketPayload {
    /**
     * The only named action value; the codec passes any other int through unchanged.
     */
    public static final int REGISTER = 1;
    public static final Type<CarRegRequestPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "carreg_req"));
    public static final StreamCodec<FriendlyByteBuf, CarRegRequestPayload> CODEC = StreamCodec.of(
            (buf, p) -> buf.writeInt(p.action),
            buf -> new CarRegRequestPayload(buf.readInt()));

    @Override
    public Type<CarRegRequestPayload> type() {
        return TYPE;
    }
}
