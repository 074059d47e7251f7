/*
 * Sends a station request from client to server: an action code, a kind int and one string
 * argument. The codec writes the two ints and then the string as a two-byte length plus UTF-8
 * bytes. The reader decodes them in that same order.
 */
package velmetia.rpworld.network;

import java.nio.charset.StandardCharsets;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Client → server: open a station panel, or depart from it. */
public record TransportActionPayload(int action, int kind, String arg)
        implements CustomPacketPayload {

    /**
     * OPEN and DEPART are the two action codes defined here, but the decoder passes on any int
     * unchecked.
     */
    public static final int OPEN = 0;
    public static final int DEPART = 1;

    public static final CustomPacketPayload.Type<TransportActionPayload> TYPE =
            new CustomPacketPayload.Type<>(
                    ResourceLocation.fromNamespaceAndPath("rpworld", "transport_req"));

    public static final StreamCodec<FriendlyByteBuf, TransportActionPayload> CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        buf.writeInt(p.action);
                        buf.writeInt(p.kind);
                        // A null arg is written as zero bytes and arrives as an empty string.
                        byte[] b = (p.arg == null ? "" : p.arg).getBytes(StandardCharsets.UTF_8);
                        buf.writeShort(b.length);
                        buf.writeBytes(b);
                    },
                    buf -> {
                        int action = buf.readInt();
                        int kind = buf.readInt();
                        // The 0xFFFF mask reads the length as unsigned, 0 to 65535, matching the
                        // short written above.
                        int n = buf.readShort() & 0xFFFF;
                        byte[] b = new byte[n];
                        buf.readBytes(b);
                        return new TransportActionPayload(action, kind,
                                new String(b, StandardCharsets.UTF_8));
                    });

    @Override
    public CustomPacketPayload.Type<TransportActionPayload> type() {
        return TYPE;
    }
}
