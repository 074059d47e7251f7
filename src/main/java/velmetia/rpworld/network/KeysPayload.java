/*
 * Sends the car-keys menu: a counted list of keys, each packed into one pipe-separated string,
 * followed by the current plate, the current model, a current-key flag and a status string.
 * Decoding splits each key string back into a Key record and then reads the four trailing fields
 * in write order.
 */
package velmetia.rpworld.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * The car-keys menu. Each key is sent as "plate|model|own|locked|registered" with 1/0 flags,
 * or as an empty string for an empty key.
 */
public record KeysPayload(
        List<KeysPayload.Key> keys,
        String currentPlate,
        String currentModel,
        boolean hasCurrentKey,
        String status)
        implements CustomPacketPayload {
    public static final Type<KeysPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "keys"));
    public static final StreamCodec<FriendlyByteBuf, KeysPayload> CODEC = StreamCodec.of(
            (b, p) -> {
                b.writeInt(p.keys.size());
                for (Key k : p.keys) {
                    // An empty plate marks an empty key, which is sent as an empty string rather
                    // than as packed fields. For example, plate ABC, model Sedan, owned, unlocked
                    // and registered becomes "ABC|Sedan|1|0|1".
                    Bufs.writeStr(b, k.isEmpty() ? ""
                            : k.plate() + "|" + k.model() + "|" + (k.own() ? "1" : "0")
                                    + "|" + (k.locked() ? "1" : "0")
                                    + "|" + (k.registered() ? "1" : "0"));
                }
                Bufs.writeStr(b, p.currentPlate);
                Bufs.writeStr(b, p.currentModel);
                b.writeBoolean(p.hasCurrentKey);
                Bufs.writeStr(b, p.status);
            },
            b -> {
                int n = b.readInt();
                List<Key> l = new ArrayList<>();
                for (int i = 0; i < n; i++) {
                    // Splitting "" gives one field, so an empty key comes back with a blank plate
                    // and model, own and locked false, and registered true.
                    String[] f = Bufs.readStr(b).split("\\|");
                    // Missing flag fields are tolerated. Own and locked default to false, and
                    // registered defaults to true when fewer than five fields arrive.
                    l.add(f.length < 2 ? new Key("", "", false, false, true)
                            : new Key(f[0], f[1], f.length > 2 && f[2].equals("1"),
                                    f.length > 3 && f[3].equals("1"),
                                    f.length < 5 || f[4].equals("1")));
                }
                return new KeysPayload(
                        l, Bufs.readStr(b), Bufs.readStr(b), b.readBoolean(), Bufs.readStr(b));
            });

    public record Key(String plate, String model, boolean own, boolean locked, boolean registered) {
        /**
         * Only the plate decides emptiness; the model and the flags are ignored.
         */
        public boolean isEmpty() {
            return plate.isEmpty();
        }
    }

    @Override
    public Type<KeysPayload> type() {
        return TYPE;
    }
}
