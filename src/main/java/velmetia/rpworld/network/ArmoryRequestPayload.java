/*
 * Single-string armory request under rpworld:armory_req, serialised as one Bufs string with no
 * other fields.
 */
package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ArmoryRequestPayload(String key) implements CustomPacketPayload {
    public static final Type<ArmoryRequestPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "armory_req"));
    /**
     * Write and read are symmetric: the key is the only value, written with Bufs.writeStr and read
     * back with Bufs.readStr.
     */
    public static final StreamCodec<FriendlyByteBuf, ArmoryRequestPayload> CODEC = StreamCodec.of(
            (buf, p) -> Bufs.writeStr(buf, p.key),
            buf -> new ArmoryRequestPayload(Bufs.readStr(buf)));
    @Override public Type<ArmoryRequestPayload> type() { return TYPE; }
}
