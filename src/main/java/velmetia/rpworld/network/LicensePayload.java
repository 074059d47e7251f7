/*
 * Sends one licensing screen as a view code, a status string and a counted list of lines. These
 * are encoded in that order and decoded back into the same record.
 */
package velmetia.rpworld.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Licensing view (list, question or result) with a status and its lines. */
public record LicensePayload(int view, String status, List<String> lines)
        implements CustomPacketPayload {
    /**
     * View codes 0 to 2 select list, question or result. The codec passes the int through
     * unchanged and never validates it.
     */
    public static final int VIEW_LIST = 0;
    public static final int VIEW_QUESTION = 1;
    public static final int VIEW_RESULT = 2;

    public static final Type<LicensePayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "license"));
    public static final StreamCodec<FriendlyByteBuf, LicensePayload> CODEC = StreamCodec.of(
            (b, p) -> {
                b.writeInt(p.view);
                Bufs.writeStr(b, p.status);
                // The line count comes before the lines so the decoder can loop that many times.
                // An empty list sends just 0 after the status.
                b.writeInt(p.lines.size());
                for (String s : p.lines) {
                    Bufs.writeStr(b, s);
                }
            },
            b -> {
                int view = b.readInt();
                String status = Bufs.readStr(b);
                int n = b.readInt();
                // Each decode builds a new mutable list.
                List<String> l = new ArrayList<>();
                for (int i = 0; i < n; i++) {
                    l.add(Bufs.readStr(b));
                }
                return new LicensePayload(view, status, l);
            });

    @Override
    public Type<LicensePayload> type() {
        return TYPE;
    }
}
