/*
 * Request sent under rpworld:atm_req as two ints, an action code and an amount, with the constants
 * naming the action codes.
 */
package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** atm_req: (action, amount). Actions: 0 refresh, 1 deposit, 2 withdraw, 3 buy, 4 collect, 5 sell, 6 raid, 7 pay fines. */
public record AtmRequestPayload(int action, int amount) implements CustomPacketPayload {
    /**
     * These values are the wire codes, so changing one changes how requests from the other side
     * are interpreted.
     */
    public static final int REFRESH = 0, DEPOSIT = 1, WITHDRAW = 2, BUY = 3, COLLECT = 4, SELL = 5, RAID = 6, PAY_FINES = 7;
    public static final Type<AtmRequestPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "atm_req"));
    /**
     * Java evaluates constructor arguments left to right, so the first int read is the action and
     * the second is the amount, matching the writer.
     */
    public static final StreamCodec<FriendlyByteBuf, AtmRequestPayload> CODEC = StreamCodec.of(
            (buf, p) -> { buf.writeInt(p.action); buf.writeInt(p.amount); },
            buf -> new AtmRequestPayload(buf.readInt(), buf.readInt()));
    @Override public Type<AtmRequestPayload> type() { return TYPE; }
}
