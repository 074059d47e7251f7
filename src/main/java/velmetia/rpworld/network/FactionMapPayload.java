/*
 * Transfers faction map lines as a count-prefixed list of strings written through Bufs. The reader
 * rebuilds the list in the order sent, so an empty list round-trips as a lone zero count.
 */
package velmetia.rpworld.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Payload: faction map lines. */
public record FactionMapPayload(List<String> points) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<FactionMapPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "faction_map"));
    public static final StreamCodec<FriendlyByteBuf, FactionMapPayload> CODEC = StreamCodec.of((buf, p) -> {
        buf.writeInt(p.points.size());
        for (String line : p.points) Bufs.writeStr(buf, line);
    }, buf -> {
        // A zero or negative count skips the loop and yields an empty list.
        int n = buf.readInt(); List<String> list = new java.util.ArrayList<>();
        for (int i = 0; i < n; i++) list.add(Bufs.readStr(buf));
        return new FactionMapPayload(list);
    });
    @Override public Type<FactionMapPayload> type() { return TYPE; }
}
