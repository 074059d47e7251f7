/*
 * Carries a phone event code and a text argument. It uses the same wire layout as the client-side
 * phone action payload: the action int, then UTF-8 bytes prefixed by a two-byte length.
 */
package velmetia.rpworld.network;

import java.nio.charset.StandardCharsets;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Phone events → client: INCOMING / CONNECTED / ENDED / TOAST / OPEN_BANK with a text arg. */
public record PhoneS2CPayload(int action, String arg) implements CustomPacketPayload {
    /**
     * Event codes; their values overlap those of the call actions, so the two payloads must stay
     * on separate type ids.
     */
    public static final int INCOMING = 0, CONNECTED = 1, ENDED = 2, TOAST = 3, OPEN_BANK = 4;
    public static final Type<PhoneS2CPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "phone_s2c"));
    /**
     * Reading masks the length with 0xFFFF, so lengths from 32768 to 65535 come back positive
     * rather than as negative shorts.
     */
    public static final StreamCodec<FriendlyByteBuf, PhoneS2CPayload> CODEC = StreamCodec.of(
            (b, p) -> { b.writeInt(p.action); byte[] s = p.arg.getBytes(StandardCharsets.UTF_8); b.writeShort(s.length); b.writeBytes(s); },
            b -> { int a = b.readInt(); int n = b.readShort() & 0xFFFF; byte[] s = new byte[n]; b.readBytes(s); return new PhoneS2CPayload(a, new String(s, StandardCharsets.UTF_8)); });

    @Override public Type<PhoneS2CPayload> type() { return TYPE; }
}
