/*
 * Carries the traffic office panel state from server to client: a tab number, header and status
 * strings, a police flag and a list of text lines. The writer sends them in that order and ends
 * with a line count and the lines. The reader takes them back in the same order.
 */
package velmetia.rpworld.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Server → client: the traffic office panel state. */
public record TrafficPayload(
        int tab, String header, String status, boolean police, List<String> lines)
        implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<TrafficPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "traffic"));

    public static final StreamCodec<FriendlyByteBuf, TrafficPayload> CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        buf.writeInt(p.tab);
                        Bufs.writeStr(buf, p.header);
                        Bufs.writeStr(buf, p.status);
                        // The police flag is sent as an int, 1 or 0, and only 1 decodes as true.
                        buf.writeInt(p.police ? 1 : 0);
                        buf.writeInt(p.lines.size());
                        for (String l : p.lines) Bufs.writeStr(buf, l);
                    },
                    buf -> {
                        int tab = buf.readInt();
                        String header = Bufs.readStr(buf);
                        String status = Bufs.readStr(buf);
                        boolean police = buf.readInt() == 1;
                        int n = buf.readInt();
                        List<String> lines = new ArrayList<>();
                        // Exactly n lines are read in the order they were written, so a count of 0
                        // leaves the list empty.
                        for (int i = 0; i < n; i++) lines.add(Bufs.readStr(buf));
                        return new TrafficPayload(tab, header, status, police, lines);
                    });

    @Override
    public CustomPacketPayload.Type<TrafficPayload> type() {
        return TYPE;
    }
}
