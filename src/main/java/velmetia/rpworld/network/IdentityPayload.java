/*
 * Sends an ordered list of identity lines using the same count-then-strings layout as the hints
 * payload, under its own channel id rpworld:identity.
 */
package velmetia.rpworld.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** A list of identity lines, sent as a count followed by the strings. */
public record IdentityPayload(List<String> lines) implements CustomPacketPayload {
    public static final Type<IdentityPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "identity"));
    public static final StreamCodec<FriendlyByteBuf, IdentityPayload> CODEC = StreamCodec.of(
            (b, p) -> {
                // Writing the size first lets the decoder loop exactly that many times. With three
                // lines, the stream holds 3 and then three strings.
                b.writeInt(p.lines.size());
                for (String s : p.lines) {
                    Bufs.writeStr(b, s);
                }
            },
            b -> {
                int n = b.readInt();
                // Decoding always produces a new mutable ArrayList, even when the count is zero.
                List<String> l = new ArrayList<>();
                for (int i = 0; i < n; i++) {
                    l.add(Bufs.readStr(b));
                }
                return new IdentityPayload(l);
            });

    @Override
    public Type<IdentityPayload> type() {
        return TYPE;
    }
}
