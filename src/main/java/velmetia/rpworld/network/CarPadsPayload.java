/*
 * Sends a list of pad names as one payload: a count int followed by that many strings.
 */
package velmetia.rpworld.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record CarPadsPayload(List<String> pads) implements CustomPacketPayload {
    public static final Type<CarPadsPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "carpads"));
    public static final StreamCodec<FriendlyByteBuf, CarPadsPayload> CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeInt(p.pads.size());
                for (String s : p.pads) Bufs.writeStr(buf, s);
            },
            buf -> {
                // The count is only an upper bound: reading stops as soon as the buffer has no
                // bytes left, so a count larger than the strings sent gives a shorter list rather
                // than a read past the end. A zero or negative count gives an empty list.
                int n = buf.readInt();
                List<String> list = new ArrayList<>();
                for (int i = 0; i < n; i++) {
                    if (!buf.isReadable()) break;
                    list.add(Bufs.readStr(buf));
                }
                return new CarPadsPayload(list);
            });

    @Override
    public Type<CarPadsPayload> type() {
        return TYPE;
    }
}
