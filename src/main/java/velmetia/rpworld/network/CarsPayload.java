/*
 * Sends a price, a list of cars and a status text as one payload. Each car is flattened into a
 * single pipe-separated string on write and split back into a Car on read, with the two flags
 * encoded as 1 or 0.
 */
package velmetia.rpworld.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record CarsPayload(int price, List<Car> cars, String status) implements CustomPacketPayload {
    public static final Type<CarsPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "cars"));
    public static final StreamCodec<FriendlyByteBuf, CarsPayload> CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeInt(p.price);
                buf.writeInt(p.cars.size());
                for (Car c : p.cars) {
                    // Example: plate AB12, model Sedan, locked, not deliverable, empty note gives
                    // AB12|Sedan|1|0| with an empty fifth part.
                    Bufs.writeStr(buf, c.plate() + "|" + c.model() + "|" + (c.locked() ? "1" : "0")
                            + "|" + (c.canDeliver() ? "1" : "0") + "|" + c.note());
                }
                Bufs.writeStr(buf, p.status);
            },
            buf -> {
                int price = buf.readInt();
                int n = buf.readInt();
                List<Car> list = new ArrayList<>();
                for (int i = 0; i < n; i++) {
                    // The limit of 5 keeps any further pipes inside the note. A positive limit
                    // also keeps a trailing empty note as a fifth part. Entries with fewer than
                    // five parts are skipped, so the list can be shorter than n.
                    String[] parts = Bufs.readStr(buf).split("\\|", 5);
                    if (parts.length >= 5)
                        list.add(new Car(parts[0], parts[1], parts[2].equals("1"), parts[3].equals("1"), parts[4]));
                }
                return new CarsPayload(price, list, Bufs.readStr(buf));
            });

    @Override
    public Type<CarsPayload> type() {
        return TYPE;
    }

    public record Car(String plate, String model, boolean locked, boolean canDeliver, String note) {
    }
}
