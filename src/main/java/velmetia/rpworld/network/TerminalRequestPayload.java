/*
 * Sends a Terminal-page action from client to server as an int code plus one string argument. The
 * codec writes the string inline as a two-byte length followed by its UTF-8 bytes, rather than
 * through a shared helper. The reader decodes the same layout in the same order, action first.
 */
package velmetia.rpworld.network;

import java.nio.charset.StandardCharsets;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Client → server: a Terminal-page action. */
public record TerminalRequestPayload(int action, String arg) implements CustomPacketPayload {

    /**
     * The codes run from 0 to 12 and are sent as the raw action int; the decoder does not check
     * that a received value is one of them.
     */
    public static final int REFRESH = 0;
    public static final int INVITE = 1;
    public static final int PROMOTE = 2;
    public static final int KICK = 3;
    public static final int DEPOSIT = 4;
    public static final int WITHDRAW = 5;
    public static final int POST_NEWS = 6;
    public static final int FUND = 7;
    public static final int GRANT_RESIDENCE = 8;
    public static final int REVOKE_RESIDENCE = 9;
    public static final int RUN_ACTION = 10;
    public static final int SET_RANK = 11;
    public static final int SHOP_BUY = 12;

    public static final CustomPacketPayload.Type<TerminalRequestPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "terminal_req"));

    public static final StreamCodec<FriendlyByteBuf, TerminalRequestPayload> CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        buf.writeInt(p.action);
                        // A null argument is written with length zero, so the server receives an
                        // empty string in its place.
                        byte[] b = (p.arg == null ? "" : p.arg).getBytes(StandardCharsets.UTF_8);
                        buf.writeShort(b.length);
                        buf.writeBytes(b);
                    },
                    buf -> {
                        int action = buf.readInt();
                        // The 0xFFFF mask reads the two-byte length as unsigned, giving a range of
                        // 0 to 65535, so byte lengths above 32767 do not come back negative.
                        int n = buf.readShort() & 0xFFFF;
                        byte[] b = new byte[n];
                        buf.readBytes(b);
                        return new TerminalRequestPayload(action, new String(b, StandardCharsets.UTF_8));
                    });

    @Override
    public CustomPacketPayload.Type<TerminalRequestPayload> type() {
        return TYPE;
    }
}
