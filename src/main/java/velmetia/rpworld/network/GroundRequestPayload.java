/*
 * Carries a single entity id as the whole payload. The id is written and read as one int, so the
 * encoder and decoder stay symmetric.
 */
package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Ground request for the entity with the given id. */
public record GroundRequestPayload(int entityId) implements CustomPacketPayload {
    /**
     * Channel id rpworld:ground_req, which type() returns so the network layer can route this
     * payload to its codec.
     */
    public static final Type<GroundRequestPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "ground_req"));
    public static final StreamCodec<FriendlyByteBuf, GroundRequestPayload> CODEC =
            StreamCodec.of(
                    (b, p) -> b.writeInt(p.entityId),
                    b -> new GroundRequestPayload(b.readInt()));

    @Override
    public Type<GroundRequestPayload> type() {
        return TYPE;
    }
}
