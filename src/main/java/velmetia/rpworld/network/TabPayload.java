/*
 * Carries the Tab overlay's title, subtitle, footer, player counts and row list from server to
 * client. The writer sends three strings, two ints, a row count and then each row. The reader
 * takes them back in that same order and rebuilds the list.
 */
package velmetia.rpworld.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Server → client: the rows the Tab overlay renders. */
public record TabPayload(
        String title,
        String subtitle,
        String footer,
        int online,
        int max,
        List<String> rows)
        implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<TabPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "tab"));

    public static final StreamCodec<FriendlyByteBuf, TabPayload> CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        Bufs.writeStr(buf, p.title);
                        Bufs.writeStr(buf, p.subtitle);
                        Bufs.writeStr(buf, p.footer);
                        buf.writeInt(p.online);
                        buf.writeInt(p.max);
                        // The row count goes before the rows so the reader knows how many strings
                        // follow; an empty list writes only a count of 0.
                        buf.writeInt(p.rows.size());
                        for (String r : p.rows) Bufs.writeStr(buf, r);
                    },
                    buf -> {
                        String title = Bufs.readStr(buf);
                        String subtitle = Bufs.readStr(buf);
                        String footer = Bufs.readStr(buf);
                        int online = buf.readInt();
                        int max = buf.readInt();
                        int n = buf.readInt();
                        List<String> rows = new ArrayList<>();
                        // The loop also stops once the buffer has no readable bytes left, so a
                        // count larger than the rows actually present gives a shorter list; for
                        // example, a count of 5 with only 3 rows in the buffer yields 3 rows.
                        for (int i = 0; i < n && buf.isReadable(); i++) rows.add(Bufs.readStr(buf));
                        return new TabPayload(title, subtitle, footer, online, max, rows);
                    });

    @Override
    public CustomPacketPayload.Type<TabPayload> type() {
        return TYPE;
    }
}
