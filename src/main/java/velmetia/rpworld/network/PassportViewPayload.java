/*
 * Carries a passport for display. It uses the same layout as the plain passport payload, with the
 * owner's name written first and a level int inserted after residence. The codec order is owner,
 * faction, profession, education, registerDate, criminality, timesInPrison, militaryId, residence,
 * level, nation, bio. The reader mirrors that order exactly, and only nation and bio may be
 * absent.
 */
package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Passport view with the owner's name and level. */
public record PassportViewPayload(String owner, String faction, String profession, String education,
                                  String registerDate, int criminality, int timesInPrison, boolean militaryId,
                                  String residence, int level, String nation, String bio)
        implements CustomPacketPayload {
    /**
     * The separate "passport_view" id lets receivers tell this layout apart from the plain
     * passport payload, whose bytes differ.
     */
    public static final Type<PassportViewPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "passport_view"));
    public static final StreamCodec<FriendlyByteBuf, PassportViewPayload> CODEC = StreamCodec.of(
            (b, p) -> {
                Bufs.writeStr(b, p.owner); Bufs.writeStr(b, p.faction); Bufs.writeStr(b, p.profession); Bufs.writeStr(b, p.education);
                Bufs.writeStr(b, p.registerDate); b.writeInt(p.criminality); b.writeInt(p.timesInPrison);
                // Level sits between residence and nation; moving it on one side would make the
                // reader take nation's bytes as the level.
                b.writeBoolean(p.militaryId); Bufs.writeStr(b, p.residence); b.writeInt(p.level);
                Bufs.writeStr(b, p.nation); Bufs.writeStr(b, p.bio);
            },
            b -> {
                String o = Bufs.readStr(b), f = Bufs.readStr(b), pr = Bufs.readStr(b), ed = Bufs.readStr(b), rd = Bufs.readStr(b);
                int c = b.readInt(); int tp = b.readInt(); boolean m = b.readBoolean(); String res = Bufs.readStr(b); int lvl = b.readInt();
                // If the buffer ends right after level, both nation and bio come back as "" rather
                // than failing.
                String na = b.isReadable() ? Bufs.readStr(b) : ""; String bi = b.isReadable() ? Bufs.readStr(b) : "";
                return new PassportViewPayload(o, f, pr, ed, rd, c, tp, m, res, lvl, na, bi);
            });

    @Override public Type<PassportViewPayload> type() { return TYPE; }
}
