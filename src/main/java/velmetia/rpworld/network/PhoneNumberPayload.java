/*
 * Carries a single phone number as one int, with its own type id.
 */
package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Carries a phone number. */
public record PhoneNumberPayload(int number) implements CustomPacketPayload {
    public static final Type<PhoneNumberPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "phonenum"));
    /**
     * The number is written as a plain four-byte int and read back the same way, with no other
     * data.
     */
    public static final StreamCodec<FriendlyByteBuf, PhoneNumberPayload> CODEC = StreamCodec.of(
            (b, p) -> b.writeInt(p.number),
            b -> new PhoneNumberPayload(b.readInt()));

    @Override public Type<PhoneNumberPayload> type() { return TYPE; }
}
