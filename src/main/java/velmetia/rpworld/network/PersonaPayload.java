/*
 * Carries the persona menu's settings: an age range, a list of looks, edit and name flags, current
 * names, a static id, a nation list, the chosen nation and a bio. The writer always sends every
 * field, with each list written as an int count followed by that many strings. The reader requires
 * only the two ages and the looks list, and fills every later field with a default when the buffer
 * is exhausted.
 */
package velmetia.rpworld.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Persona menu data; fields after the looks list are optional when reading. */
public record PersonaPayload(int minAge, int maxAge, List<String> looks,
                             boolean edit, boolean requireName,
                             String firstName, String lastName, int staticId,
                             List<String> nations, String nation, String bio)
        implements CustomPacketPayload {
    public static final Type<PersonaPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "persona"));
    public static final StreamCodec<FriendlyByteBuf, PersonaPayload> CODEC = StreamCodec.of(
            (b, p) -> {
                // The looks count is written before its strings, and the reader uses it as the
                // loop bound; a count of zero or less yields an empty list.
                b.writeInt(p.minAge); b.writeInt(p.maxAge); b.writeInt(p.looks.size());
                for (String s : p.looks) Bufs.writeStr(b, s);
                b.writeBoolean(p.edit); b.writeBoolean(p.requireName);
                Bufs.writeStr(b, p.firstName); Bufs.writeStr(b, p.lastName); b.writeInt(p.staticId);
                b.writeInt(p.nations.size());
                for (String s : p.nations) Bufs.writeStr(b, s);
                Bufs.writeStr(b, p.nation); Bufs.writeStr(b, p.bio);
            },
            b -> {
                int mn = b.readInt(), mx = b.readInt(); int n = b.readInt();
                List<String> ls = new ArrayList<>();
                for (int i = 0; i < n; i++) ls.add(Bufs.readStr(b));
                // From here on, each read happens only if bytes remain. The booleans default to
                // false through the short-circuiting &&, the strings to "", and staticId to 0. For
                // example, a buffer ending right after the looks gives edit=false,
                // requireName=false, empty names, staticId 0, no nations, and nation and bio "".
                boolean e = b.isReadable() && b.readBoolean();
                boolean rn = b.isReadable() && b.readBoolean();
                String fn = b.isReadable() ? Bufs.readStr(b) : "";
                String ln = b.isReadable() ? Bufs.readStr(b) : "";
                int st = b.isReadable() ? b.readInt() : 0;
                List<String> nns = new ArrayList<>();
                // Only the presence of the count is checked; once it is read, exactly that many
                // strings are read.
                if (b.isReadable()) { int nz = b.readInt(); for (int i = 0; i < nz; i++) nns.add(Bufs.readStr(b)); }
                String nn = b.isReadable() ? Bufs.readStr(b) : ""; String bio = b.isReadable() ? Bufs.readStr(b) : "";
                return new PersonaPayload(mn, mx, ls, e, rn, fn, ln, st, nns, nn, bio);
            });

    @Override public Type<PersonaPayload> type() { return TYPE; }
}
