/*
 * Sends a list of ATM point strings under rpworld:atm_map as a count followed by that many
 * strings.
 */
package velmetia.rpworld.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** ATM map points, one string per ATM. */
public record AtmMapPayload(List<String> points) implements CustomPacketPayload {
    public static final Type<AtmMapPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "atm_map"));
    /**
     * The encoder writes the size and then each string, and the decoder reads the count and then
     * exactly that many strings. A list of 3 goes out as 3 followed by three strings, and a count
     * of 0 yields an empty list.
     */
    public static final StreamCodec<FriendlyByteBuf, AtmMapPayload> CODEC = StreamCodec.of(
            (buf, p) -> { buf.writeInt(p.points.size()); for (String s : p.points) Bufs.writeStr(buf, s); },
            buf -> { int n = buf.readInt(); List<String> l = new ArrayList<>(); for (int i = 0; i < n; i++) l.add(Bufs.readStr(buf)); return new AtmMapPayload(l); });
    @Override public Type<AtmMapPayload> type() { return TYPE; }
}
