/*
 * Encodes backpack state under rpworld:backpack as an int flag for worn, a cell count, and then
 * each cell's item string followed by its count.
 */
package velmetia.rpworld.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Backpack state: whether it is worn, and its cells. */
public record BackpackPayload(boolean worn, List<Cell> cells) implements CustomPacketPayload {

    public static final Type<BackpackPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "backpack"));
    public static final StreamCodec<FriendlyByteBuf, BackpackPayload> CODEC = StreamCodec.of(
            (buf, p) -> {
                // worn travels as a full int rather than a boolean. The reader treats exactly 1 as
                // true and any other value as false.
                buf.writeInt(p.worn ? 1 : 0);
                buf.writeInt(p.cells.size());
                for (Cell c : p.cells) { Bufs.writeStr(buf, c.item()); buf.writeInt(c.count()); }
            },
            buf -> {
                boolean worn = buf.readInt() == 1;
                int n = buf.readInt();
                List<Cell> cells = new ArrayList<>();
                // Arguments evaluate left to right, so each cell's item string is read before its
                // count, matching the writer.
                for (int i = 0; i < n; i++) cells.add(new Cell(Bufs.readStr(buf), buf.readInt()));
                return new BackpackPayload(worn, cells);
            });

    @Override public Type<BackpackPayload> type() { return TYPE; }

    /**
     * One backpack cell: an item string and how many of it there are.
     */
    public record Cell(String item, int count) {}
}
