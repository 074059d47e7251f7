/*
 * Defines the network payload that carries one passport record, with its type id and a stream
 * codec that writes the ten fields in declaration order. The writer always emits every field, but
 * the reader treats the last two strings as optional, so a buffer that ends after residence still
 * decodes. Both lambdas must keep the same order, since any change on one side shifts every later
 * value.
 */
package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Passport fields; nation and bio fall back to "" when absent. */
public record PassportPayload(String faction, String profession, String education, String registerDate,
                              int criminality, int timesInPrison, boolean militaryId, String residence,
                              String nation, String bio) implements CustomPacketPayload {
    /**
     * The "rpworld:passport" id is returned by type() and is what ties this record to its codec.
     */
    public static final Type<PassportPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "passport"));
    public static final StreamCodec<FriendlyByteBuf, PassportPayload> CODEC = StreamCodec.of(
            (b, p) -> {
                Bufs.writeStr(b, p.faction); Bufs.writeStr(b, p.profession); Bufs.writeStr(b, p.education);
                Bufs.writeStr(b, p.registerDate); b.writeInt(p.criminality); b.writeInt(p.timesInPrison);
                b.writeBoolean(p.militaryId); Bufs.writeStr(b, p.residence); Bufs.writeStr(b, p.nation); Bufs.writeStr(b, p.bio);
            },
            b -> {
                String f = Bufs.readStr(b), pr = Bufs.readStr(b), ed = Bufs.readStr(b), rd = Bufs.readStr(b);
                int c = b.readInt(); int tp = b.readInt(); boolean m = b.readBoolean(); String res = Bufs.readStr(b);
                // Each trailing string is read only while bytes remain. Because the checks run in
                // order, bio can only come through when nation did too.
                String na = b.isReadable() ? Bufs.readStr(b) : ""; String bi = b.isReadable() ? Bufs.readStr(b) : "";
                return new PassportPayload(f, pr, ed, rd, c, tp, m, res, na, bi);
            });

    @Override public Type<PassportPayload> type() { return TYPE; }
}
