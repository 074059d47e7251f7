/*
 * Carries a car registration view as one payload. It holds whether the view is open, the car's
 * model, plate and owner, a price, whether registration is allowed and a status text.
 */
package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record CarRegPayload(boolean open, String model, String plate, String owner, int price,
                            boolean canRegister, String status) implements CustomPacketPayload {
    public static final Type<CarRegPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "carreg"));
    public static final StreamCodec<FriendlyByteBuf, CarRegPayload> CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeBoolean(p.open);
                Bufs.writeStr(buf, p.model);
                Bufs.writeStr(buf, p.plate);
                Bufs.writeStr(buf, p.owner);
                buf.writeInt(p.price);
                buf.writeBoolean(p.canRegister);
                Bufs.writeStr(buf, p.status);
            },
            buf -> new CarRegPayload(buf.readBoolean(), Bufs.readStr(buf), Bufs.readStr(buf),
                    Bufs.readStr(buf), buf.readInt(), buf.readBoolean(), Bufs.readStr(buf)));

    @Override
    public Type<CarRegPayload> type() {
        return TYPE;
    }
}
