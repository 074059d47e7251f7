/*
 * Sends a category and a job name as two strings, category first. The decoder reads them back in
 * that order because constructor arguments are evaluated left to right.
 */
package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Jobs menu request for a category and a job. */
public record JobsRequestPayload(String category, String job) implements CustomPacketPayload {
    /**
     * Channel id rpworld:jobs_req, which type() returns to link the payload to its codec.
     */
    public static final Type<JobsRequestPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "jobs_req"));
    public static final StreamCodec<FriendlyByteBuf, JobsRequestPayload> CODEC = StreamCodec.of(
            (b, p) -> {
                Bufs.writeStr(b, p.category);
                Bufs.writeStr(b, p.job);
            },
            b -> new JobsRequestPayload(Bufs.readStr(b), Bufs.readStr(b)));

    @Override
    public Type<JobsRequestPayload> type() {
        return TYPE;
    }
}
