/*
 * Serves three message kinds on one channel, chosen by the leading kind int: MARKERS carries a
 * list of flat markers, MENU carries the details of one flat in a Menu record, and CLOSE carries
 * nothing more. The writer emits the kind first and then only the fields that kind uses. The
 * reader switches on the same kind and fills the unused parts with an empty list or null, so
 * markers is never null after decoding.
 */
package velmetia.rpworld.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Payload: flat markers, the menu for one flat, or close. */
public record FlatsPayload(int kind, List<Marker> markers, Menu menu) implements CustomPacketPayload {
    public static final int MARKERS = 0;
    public static final int MENU = 1;
    public static final int CLOSE = 2;

    public record Marker(int id, double x, double y, double z, int color) {}

    /**
     * Residents are sent last in the menu, as their own count-prefixed list of strings.
     */
    public record Menu(int id, String type, int price, int tax, int capacity, int parking,
                       String owner, boolean mine, boolean canEnter,
                       List<String> residents) {}

    public static final CustomPacketPayload.Type<FlatsPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "flats"));
    public static final StreamCodec<FriendlyByteBuf, FlatsPayload> CODEC = StreamCodec.of((buf, p) -> {
        buf.writeInt(p.kind);
        if (p.kind == MARKERS) {
            buf.writeInt(p.markers.size());
            for (Marker m : p.markers) { buf.writeInt(m.id); buf.writeDouble(m.x); buf.writeDouble(m.y); buf.writeDouble(m.z); buf.writeInt(m.color); }
        } else if (p.kind == MENU && p.menu != null) {
            // Menu fields go out in a fixed order, and the two booleans are sent as ints 1 or 0
            // rather than through writeBoolean.
            Menu m = p.menu; buf.writeInt(m.id); Bufs.writeStr(buf, m.type); buf.writeInt(m.price); buf.writeInt(m.tax);
            buf.writeInt(m.capacity); buf.writeInt(m.parking); Bufs.writeStr(buf, m.owner); buf.writeInt(m.mine ? 1 : 0);
            buf.writeInt(m.canEnter ? 1 : 0);
            buf.writeInt(m.residents.size());
            for (String r : m.residents) Bufs.writeStr(buf, r);
        }
    }, buf -> {
        int kind = buf.readInt();
        if (kind == MARKERS) {
            int n = buf.readInt(); List<Marker> list = new ArrayList<>();
            for (int i = 0; i < n; i++) list.add(new Marker(buf.readInt(), buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readInt()));
            return new FlatsPayload(kind, list, null);
        }
        if (kind == MENU) {
            int id = buf.readInt(); String type = Bufs.readStr(buf); int price = buf.readInt(); int tax = buf.readInt();
            int capacity = buf.readInt(); int parking = buf.readInt(); String owner = Bufs.readStr(buf);
            // Only an exact 1 counts as true, so any other int read here decodes as false.
            boolean mine = buf.readInt() == 1; boolean canEnter = buf.readInt() == 1;
            int n = buf.readInt(); List<String> residents = new ArrayList<>();
            for (int i = 0; i < n; i++) residents.add(Bufs.readStr(buf));
            return new FlatsPayload(kind, List.of(), new Menu(id, type, price, tax, capacity, parking, owner, mine, canEnter, residents));
        }
        // Any kind other than MARKERS or MENU, including CLOSE or an unknown value, decodes with
        // an empty marker list and no menu.
        return new FlatsPayload(kind, List.of(), null);
    });
    @Override public Type<FlatsPayload> type() { return TYPE; }
}
