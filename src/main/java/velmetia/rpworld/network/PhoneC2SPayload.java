/*
 * Carries a phone call action code plus a string argument. The codec writes the action int, then
 * the argument's UTF-8 bytes prefixed by a two-byte length.
 */
package velmetia.rpworld.network;

import java.nio.charset.StandardCharsets;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Phone call action → server; arg is sent as UTF-8 with an unsigned short length. */
public record PhoneC2SPayload(int action, String arg) implements CustomPacketPayload {
    /**
     * Action codes sent in the action field; receivers compare against these constants.
     */
    public static final int CALL = 0, ACCEPT = 1, REJECT = 2, END = 3;
    public static final Type<PhoneC2SPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "phone_c2s"));
    /**
     * The length is written with writeShort, and on reading it is masked with 0xFFFF so it is
     * treated as unsigned. For example, 40000 bytes read back as the short -25536, and the mask
     * turns that into 40000 again.
     */
    public static final StreamCodec<FriendlyByteBuf, PhoneC2SPayload> CODEC = StreamCodec.of(
            (b, p) -> { b.writeInt(p.action); byte[] s = p.arg.getBytes(StandardCharsets.UTF_8); b.writeShort(s.length); b.writeBytes(s); },
            b -> { int a = b.readInt(); int n = b.readShort() & 0xFFFF; byte[] s = new byte[n]; b.readBytes(s); return new PhoneC2SPayload(a, new String(s, StandardCharsets.UTF_8)); });

    @Override public Type<PhoneC2SPayload> type() { return TYPE; }
}
