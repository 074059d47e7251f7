/*
 * Carries a case request as an action code, a count and a case id. The codec writes them as two
 * ints followed by the string.
 */
package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record CaseRequestPayload(int action, int count, String id) implements CustomPacketPayload {
    /**
     * Named action codes REFRESH through SELL are numbered 0 to 4. The codec passes any int
     * through without checking it against them.
     */
    public static final int REFRESH = 0;
    public static final int BUY = 1;
    public static final int OPEN = 2;
    public static final int CLAIM = 3;
    public static final int SELL = 4;
    public static final Type<CaseRequestPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "case_req"));
    public static final StreamCodec<FriendlyByteBuf, CaseRequestPayload> CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeInt(p.action);
                buf.writeInt(p.count);
                Bufs.writeStr(buf, p.id);
            },
            buf -> new CaseRequestPayload(buf.readInt(), buf.readInt(), Bufs.readStr(buf)));

    @Override
    public Type<CaseRequestPayload> type() {
        return TYPE;
    }
}
