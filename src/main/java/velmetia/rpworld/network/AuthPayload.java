/*
 * Holds a single token string under rpworld:auth, written and read with the shared Bufs string
 * helpers.
 */
package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Authentication token. */
public record AuthPayload(String token) implements CustomPacketPayload {
    public static final Type<AuthPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "auth"));
    /**
     * With only one field, decoding reads one string and wraps it in a new record.
     */
    public static final StreamCodec<FriendlyByteBuf, AuthPayload> CODEC = StreamCodec.of(
            (buf, p) -> Bufs.writeStr(buf, p.token),
            buf -> new AuthPayload(Bufs.readStr(buf)));
    @Override public Type<AuthPayload> type() { return TYPE; }
}
