/*
 * Carries an armory view of faction, points, rank and a list of item strings under the
 * rpworld:armory id. A hand-written codec writes and reads these fields in one fixed order.
 */
package velmetia.rpworld.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ArmoryPayload(String faction, int points, int rank, List<String> items) implements CustomPacketPayload {
    public static final Type<ArmoryPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "armory"));
    /**
     * The reader must consume fields in exactly the writer's order: faction, points, rank, count,
     * then items. Reordering either side shifts every later field.
     */
    public static final StreamCodec<FriendlyByteBuf, ArmoryPayload> CODEC = StreamCodec.of(
            (buf, p) -> {
                Bufs.writeStr(buf, p.faction);
                buf.writeInt(p.points);
                buf.writeInt(p.rank);
                // The count goes before the items so the reader knows how many strings to read
                // back, and an empty list is sent as just 0.
                buf.writeInt(p.items.size());
                for (String line : p.items) Bufs.writeStr(buf, line);
            },
            buf -> {
                String faction = Bufs.readStr(buf);
                int points = buf.readInt();
                int rank = buf.readInt();
                int n = buf.readInt();
                List<String> items = new ArrayList<>();
                // Reads exactly n strings. With n = 2 the next two strings become items, and any
                // bytes after them stay unread.
                for (int i = 0; i < n; i++) items.add(Bufs.readStr(buf));
                return new ArmoryPayload(faction, points, rank, items);
            });
    @Override public Type<ArmoryPayload> type() { return TYPE; }
}
