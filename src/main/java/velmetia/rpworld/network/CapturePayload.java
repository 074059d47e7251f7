/*
 * Carries one zone capture state as a custom payload: the zone, its owner and its attacker as
 * strings, then the left and total counters as ints.
 */
package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record CapturePayload(String zone, String owner, String attacker, int left, int total)
        implements CustomPacketPayload {
    public static final Type<CapturePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld",
            "capture"));
    /**
     * The reader builds the record from its arguments, which Java evaluates left to right. So the
     * writer's order (three strings, then left, then total) must match the constructor's parameter
     * order exactly.
     */
    public static final StreamCodec<FriendlyByteBuf, CapturePayload> CODEC = StreamCodec.of(
            (buf, p) -> {
                Bufs.writeStr(buf, p.zone);
                Bufs.writeStr(buf, p.owner);
                Bufs.writeStr(buf, p.attacker);
                buf.writeInt(p.left);
                buf.writeInt(p.total);
            },
            buf -> new CapturePayload(Bufs.readStr(buf), Bufs.readStr(buf), Bufs.readStr(buf),
                    buf.readInt(), buf.readInt()));

    @Override
    public Type<CapturePayload> type() {
        return TYPE;
    }
}
