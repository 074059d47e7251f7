/*
 * Carries a delivery state whose layout depends on the mode. Mode 0 is a short form: only the mode
 * int is written, and the reader fills every other field with zeros, empty strings and lists and
 * the default unit. Any other mode sends three amounts, a label, a percent, the target and zone
 * lists, a unit and a route list. Each list goes as a count followed by strings.
 */
package velmetia.rpworld.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record DeliveryPayload(int mode, int litres, int delivered, int earned,
        String label, int percent, List<String> targets,
        List<String> zones, String unit, List<String> route) implements CustomPacketPayload {
    public static final Type<DeliveryPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "delivery"));
    public static final StreamCodec<FriendlyByteBuf, DeliveryPayload> CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeInt(p.mode);
                // Returning here means no other field of p is read when mode is 0, so its lists
                // and label are not accessed.
                if (p.mode == 0)
                    return;
                buf.writeInt(p.litres);
                buf.writeInt(p.delivered);
                buf.writeInt(p.earned);
                Bufs.writeStr(buf, p.label);
                buf.writeInt(p.percent);
                buf.writeInt(p.targets.size());
                for (String s : p.targets)
                    Bufs.writeStr(buf, s);
                buf.writeInt(p.zones.size());
                for (String s : p.zones)
                    Bufs.writeStr(buf, s);
                Bufs.writeStr(buf, p.unit);
                buf.writeInt(p.route.size());
                for (String s : p.route)
                    Bufs.writeStr(buf, s);
            },
            buf -> {
                // The mode decides which layout follows, so it must be read first.
                int mode = buf.readInt();
                if (mode == 0)
                    return new DeliveryPayload(0, 0, 0, 0, "", 0, List.of(), List.of(), "л",
                            List.of());
                int l = buf.readInt(), d = buf.readInt(), e = buf.readInt();
                String lab = Bufs.readStr(buf);
                int pct = buf.readInt();
                List<String> t = new ArrayList<>(), z = new ArrayList<>();
                int n = buf.readInt();
                for (int i = 0; i < n; i++)
                    t.add(Bufs.readStr(buf));
                int m = buf.readInt();
                for (int i = 0; i < m; i++)
                    z.add(Bufs.readStr(buf));
                // Unit and route are read only while bytes remain. A buffer that ends after the
                // zones list yields the default unit and an empty route. If the unit arrives but
                // nothing follows it, only the route stays empty.
                String unit = buf.isReadable() ? Bufs.readStr(buf) : "л";
                List<String> route = new ArrayList<>();
                if (buf.isReadable()) {
                    int k = buf.readInt();
                    for (int i = 0; i < k; i++)
                        route.add(Bufs.readStr(buf));
                }
                return new DeliveryPayload(mode, l, d, e, lab, pct, t, z, unit, route);
            });

    @Override
    public Type<DeliveryPayload> type() {
        return TYPE;
    }
}
