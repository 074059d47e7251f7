/*
 * Sends a list of strings as a custom payload under rpworld:zone_map, with the list's size written
 * first and each entry written through the Bufs string helpers.
 */
package velmetia.rpworld.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ZoneMapPayload(List<String> points) implements CustomPacketPayload {

    public static final Type<ZoneMapPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "zone_map"));

    public static final StreamCodec<FriendlyByteBuf, ZoneMapPayload> CODEC = StreamCodec.of(
            (buf, p) -> {
                // The leading int count tells the decoder how many strings to read, so an empty
                // list encodes as a single zero count.
                buf.writeInt(p.points.size());
                for (String s : p.points) Bufs.writeStr(buf, s);
            },
            buf -> {
                int n = buf.readInt();
                List<String> list = new ArrayList<>();
                for (int i = 0; i < n; i++) list.add(Bufs.readStr(buf));
                // The decoder always builds a new ArrayList, so the received list is mutable.
                return new ZoneMapPayload(list);
            }
    );

    @Override
    public Type<ZoneMapPayload> type() {
        return TYPE;
    }
}
