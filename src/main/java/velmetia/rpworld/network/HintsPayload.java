/*
 * Sends an ordered list of hint strings as an int count followed by each string, and decoding
 * rebuilds the list in the same order.
 */
package velmetia.rpworld.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** A list of hint lines, sent as a count followed by the strings. */
public record HintsPayload(List<String> lines) implements CustomPacketPayload {
    public static final Type<HintsPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "hints"));
    public static final StreamCodec<FriendlyByteBuf, HintsPayload> CODEC = StreamCodec.of(
            (b, p) -> {
                // The count comes first so the decoder knows how many strings to read. An empty
                // list encodes as just a zero.
                b.writeInt(p.lines.size());
                for (String s : p.lines) {
                    Bufs.writeStr(b, s);
                }
            },
            b -> {
                int n = b.readInt();
                // A fresh ArrayList is built on every decode, so the received list can be changed.
                List<String> l = new ArrayList<>();
                for (int i = 0; i < n; i++) {
                    l.add(Bufs.readStr(b));
                }
                return new HintsPayload(l);
            });

    @Override
    public Type<HintsPayload> type() {
        return TYPE;
    }
}
