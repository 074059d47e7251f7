package velmetia.rpworld.network;

import java.nio.charset.StandardCharsets;

import net.minecraft.network.FriendlyByteBuf;

/**
 * String framing shared by the payload codecs: a two-byte unsigned length, then the UTF-8 bytes.
 * Null is written as an empty string.
 */
public final class Bufs {
    private Bufs() {
    }

    public static void writeStr(FriendlyByteBuf buf, String s) {
        byte[] b = (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
        buf.writeShort(b.length);
        buf.writeBytes(b);
    }

    public static String readStr(FriendlyByteBuf buf) {
        int n = buf.readShort() & 0xFFFF;
        byte[] b = new byte[n];
        buf.readBytes(b);
        return new String(b, StandardCharsets.UTF_8);
    }
}
