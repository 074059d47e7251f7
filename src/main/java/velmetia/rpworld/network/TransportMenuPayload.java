/*
 * Carries a station departure screen from server to client: the kind, the origin name, a ticket
 * price and a list of destinations. The writer sends those header fields, then a count, then for
 * each Dest three strings, an int eta, a long price and an int availability flag. The reader
 * rebuilds the list in that same order using this file's own length-prefixed string helpers.
 */
package velmetia.rpworld.network;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Server → client: a station departure screen (flights or trains). */
public record TransportMenuPayload(
        int kind,
        String from,
        long ticketPrice,
        List<TransportMenuPayload.Dest> destinations)
        implements CustomPacketPayload {

    /**
     * Dest holds one row of the screen, and its component order is the order the codec writes and
     * reads each row.
     */
    public record Dest(String key, String display, String description, int eta, long price,
            boolean available) {}

    /**
     * AIR and RAIL are the values defined for kind; the codec sends kind as a raw int and does not
     * check it.
     */
    public static final int AIR = 0;
    public static final int RAIL = 1;

    public static final CustomPacketPayload.Type<TransportMenuPayload> TYPE =
            new CustomPacketPayload.Type<>(
                    ResourceLocation.fromNamespaceAndPath("rpworld", "transport_menu"));

    public static final StreamCodec<FriendlyByteBuf, TransportMenuPayload> CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        buf.writeInt(p.kind);
                        writeStr(buf, p.from);
                        // Prices are longs, so each takes eight bytes on the wire, where the int
                        // fields take four.
                        buf.writeLong(p.ticketPrice);
                        buf.writeInt(p.destinations.size());
                        for (Dest d : p.destinations) {
                            writeStr(buf, d.key());
                            writeStr(buf, d.display());
                            writeStr(buf, d.description());
                            buf.writeInt(d.eta());
                            buf.writeLong(d.price());
                            // Availability is sent as an int, 1 or 0, and only 1 decodes as true.
                            buf.writeInt(d.available() ? 1 : 0);
                        }
                    },
                    buf -> {
                        int kind = buf.readInt();
                        String from = readStr(buf);
                        long price = buf.readLong();
                        int n = buf.readInt();
                        List<Dest> list = new ArrayList<>();
                        for (int i = 0; i < n; i++) {
                            // Java evaluates the Dest arguments left to right, so the three
                            // readStr calls and the reads after them consume the buffer in write
                            // order; swapping any two of them would swap those fields.
                            list.add(new Dest(readStr(buf), readStr(buf), readStr(buf), buf.readInt(),
                                    buf.readLong(), buf.readInt() == 1));
                        }
                        return new TransportMenuPayload(kind, from, price, list);
                    });

    private static void writeStr(FriendlyByteBuf buf, String s) {
        byte[] b = (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
        buf.writeShort(b.length);
        buf.writeBytes(b);
    }

    private static String readStr(FriendlyByteBuf buf) {
        int n = buf.readShort() & 0xFFFF;
        byte[] b = new byte[n];
        buf.readBytes(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    @Override
    public CustomPacketPayload.Type<TransportMenuPayload> type() {
        return TYPE;
    }
}
