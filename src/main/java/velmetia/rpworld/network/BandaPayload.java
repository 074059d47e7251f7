/*
 * Bundles a full gang view under rpworld:banda: scalar stats and names, then five string lists,
 * then the player's X and Z. The lists go through the private writeList/readList pair, which
 * frames each list with its size. The decoder mirrors the writer field for field, and only the
 * trailing zones list and coordinates may be missing from the message.
 */
package velmetia.rpworld.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Full gang view. zones and player position are read only if present. */
public record BandaPayload(String name, String tag, int level, int rep, int money,
        String leader, int myRank, String myRankName, int myRep, int slots, int createPrice,
        List<String> members, List<String> territories, List<String> top, List<String> logs,
        List<String> zones, int playerX, int playerZ) implements CustomPacketPayload {

    public static final Type<BandaPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "banda"));

    public static final StreamCodec<FriendlyByteBuf, BandaPayload> CODEC = StreamCodec.of(
            (buf, p) -> {
                Bufs.writeStr(buf, p.name); Bufs.writeStr(buf, p.tag);
                buf.writeInt(p.level); buf.writeInt(p.rep); buf.writeInt(p.money);
                Bufs.writeStr(buf, p.leader); buf.writeInt(p.myRank); Bufs.writeStr(buf, p.myRankName);
                buf.writeInt(p.myRep); buf.writeInt(p.slots); buf.writeInt(p.createPrice);
                writeList(buf, p.members); writeList(buf, p.territories);
                // zones is written last among the lists so it sits right before the coordinates,
                // the part of the message the reader treats as optional.
                writeList(buf, p.top); writeList(buf, p.logs); writeList(buf, p.zones);
                buf.writeInt(p.playerX); buf.writeInt(p.playerZ);
            },
            buf -> {
                String name = Bufs.readStr(buf); String tag = Bufs.readStr(buf);
                int level = buf.readInt(); int rep = buf.readInt(); int money = buf.readInt();
                String leader = Bufs.readStr(buf); int myRank = buf.readInt(); String myRankName = Bufs.readStr(buf);
                int myRep = buf.readInt(); int slots = buf.readInt(); int createPrice = buf.readInt();
                List<String> members = readList(buf); List<String> territories = readList(buf);
                List<String> top = readList(buf); List<String> logs = readList(buf);
                // Reads zones whenever any byte remains after logs; if the buffer has ended, an
                // immutable empty list is used instead.
                List<String> zones = buf.isReadable() ? readList(buf) : List.of();
                // Each coordinate checks readability on its own, so a message that ends after
                // zones decodes with playerX and playerZ both 0.
                int playerX = buf.isReadable() ? buf.readInt() : 0;
                int playerZ = buf.isReadable() ? buf.readInt() : 0;
                return new BandaPayload(name, tag, level, rep, money, leader, myRank, myRankName,
                        myRep, slots, createPrice, members, territories, top, logs, zones, playerX, playerZ);
            });

    /**
     * Writes the size and then each string, so the list ["a","b"] becomes 2, "a", "b".
     */
    private static void writeList(FriendlyByteBuf buf, List<String> l) {
        buf.writeInt(l.size());
        for (String s : l) Bufs.writeStr(buf, s);
    }

    /**
     * Mirror of writeList: reads the size first and then that many strings into a new mutable
     * list.
     */
    private static List<String> readList(FriendlyByteBuf buf) {
        int n = buf.readInt();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < n; i++) out.add(Bufs.readStr(buf));
        return out;
    }

    @Override public Type<BandaPayload> type() { return TYPE; }
}
