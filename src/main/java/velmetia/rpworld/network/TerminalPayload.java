/*
 * Carries a map of string keys to string values from server to client for the Terminal screen. The
 * writer sends the entry count, then each key followed by its value, using this file's own
 * length-prefixed UTF-8 helpers. The reader rebuilds the map in that same order.
 */
package velmetia.rpworld.network;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Server → client: the key/value state the Terminal screen renders. */
public record TerminalPayload(Map<String, String> data) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<TerminalPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "terminal"));

    public static final StreamCodec<FriendlyByteBuf, TerminalPayload> CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        buf.writeInt(p.data.size());
                        for (Map.Entry<String, String> e : p.data.entrySet()) {
                            writeStr(buf, e.getKey());
                            writeStr(buf, e.getValue());
                        }
                    },
                    buf -> {
                        int n = buf.readInt();
                        // LinkedHashMap keeps entries in wire order, which is the sender map's
                        // iteration order, so the screen gets them in the order the server listed
                        // them.
                        Map<String, String> m = new LinkedHashMap<>();
                        for (int i = 0; i < n; i++) {
                            String k = readStr(buf);
                            m.put(k, readStr(buf));
                        }
                        return new TerminalPayload(m);
                    });

    private static void writeStr(FriendlyByteBuf buf, String s) {
        // A null key or value is written as zero bytes and arrives as an empty string.
        byte[] b = (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
        buf.writeShort(b.length);
        buf.writeBytes(b);
    }

    private static String readStr(FriendlyByteBuf buf) {
        // The length is written as a short, and the 0xFFFF mask makes it read back unsigned: a
        // length of 40000 comes back as -25536, and the mask restores 40000.
        int n = buf.readShort() & 0xFFFF;
        byte[] b = new byte[n];
        buf.readBytes(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    @Override
    public CustomPacketPayload.Type<TerminalPayload> type() {
        return TYPE;
    }
}
