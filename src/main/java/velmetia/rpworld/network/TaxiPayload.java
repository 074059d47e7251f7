/*
 * Carries the phone's Taxi screen state from server to client: two flags, six counters and a list
 * of order strings. The codec sends every scalar as a four-byte int, the two flags included, then
 * an order count and that many strings. The reader mirrors that order exactly.
 */
package velmetia.rpworld.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Server → client: the phone state for the Taxi screen. */
public record TaxiPayload(
        boolean driving,
        boolean online,
        int state,
        int perKm,
        int boarding,
        int drivers,
        int metres,
        int fare,
        List<String> orders)
        implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<TaxiPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "taxi"));

    public static final StreamCodec<FriendlyByteBuf, TaxiPayload> CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        // Flags travel as ints 1 or 0 rather than as booleans, and the reader
                        // treats only 1 as true, so any other value decodes as false.
                        buf.writeInt(p.driving ? 1 : 0);
                        buf.writeInt(p.online ? 1 : 0);
                        buf.writeInt(p.state);
                        buf.writeInt(p.perKm);
                        buf.writeInt(p.boarding);
                        buf.writeInt(p.drivers);
                        buf.writeInt(p.metres);
                        buf.writeInt(p.fare);
                        buf.writeInt(p.orders.size());
                        for (String o : p.orders) Bufs.writeStr(buf, o);
                    },
                    buf -> {
                        boolean driving = buf.readInt() == 1;
                        boolean online = buf.readInt() == 1;
                        int state = buf.readInt();
                        int perKm = buf.readInt();
                        int boarding = buf.readInt();
                        int drivers = buf.readInt();
                        int metres = buf.readInt();
                        int fare = buf.readInt();
                        // The list is created before the count is read, but nothing is read in
                        // between, so the wire order is still count then strings.
                        List<String> orders = new ArrayList<>();
                        int n = buf.readInt();
                        // Exactly n strings are read in the order the writer sent them, and a
                        // count of 0 leaves the list empty.
                        for (int i = 0; i < n; i++) orders.add(Bufs.readStr(buf));
                        return new TaxiPayload(
                                driving, online, state, perKm, boarding, drivers, metres, fare, orders);
                    });

    @Override
    public CustomPacketPayload.Type<TaxiPayload> type() {
        return TYPE;
    }
}
