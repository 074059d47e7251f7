/*
 * Sends the vehicle catalog from server to client as a list of VehicleEntry values. The writer
 * sends the entry count, then for each vehicle its name, an int price and six more strings. The
 * reader reads those eight values back per entry and passes them to the VehicleEntry constructor
 * in wire order.
 */
package velmetia.rpworld.network;

import velmetia.rpworld.shop.VehicleEntry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Server → client: the vehicle catalog. */
public record VehicleShopPayload(List<VehicleEntry> vehicles) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<VehicleShopPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "vehshop"));

    public static final StreamCodec<FriendlyByteBuf, VehicleShopPayload> CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        buf.writeInt(p.vehicles.size());
                        // Each entry writes exactly one int, the price, in second place, and the
                        // reader puts its readInt in that same second slot between the first and
                        // second readStr.
                        for (VehicleEntry v : p.vehicles) {
                            Bufs.writeStr(buf, v.name);
                            buf.writeInt(v.price);
                            Bufs.writeStr(buf, v.item);
                            Bufs.writeStr(buf, v.vclass);
                            Bufs.writeStr(buf, v.engine);
                            Bufs.writeStr(buf, v.speed);
                            Bufs.writeStr(buf, v.accel);
                            Bufs.writeStr(buf, v.fuel);
                        }
                    },
                    buf -> {
                        // The count comes first, and a count of 0 yields an empty catalog;
                        // otherwise exactly n entries are read.
                        int n = buf.readInt();
                        List<VehicleEntry> list = new ArrayList<>();
                        for (int i = 0; i < n; i++) {
                            list.add(new VehicleEntry(
                                    Bufs.readStr(buf), buf.readInt(), Bufs.readStr(buf),
                                    Bufs.readStr(buf), Bufs.readStr(buf), Bufs.readStr(buf),
                                    Bufs.readStr(buf), Bufs.readStr(buf)));
                        }
                        return new VehicleShopPayload(list);
                    });

    @Override
    public CustomPacketPayload.Type<VehicleShopPayload> type() {
        return TYPE;
    }
}
