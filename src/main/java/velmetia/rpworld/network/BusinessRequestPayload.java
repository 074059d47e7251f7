/*
 * Encodes a business UI request as action, amount and string argument, in that order. The decoder
 * reads the three values back using Java's left-to-right argument evaluation.
 */
package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Client → server actions from the business UI, with an amount and a string argument. */
public record BusinessRequestPayload(int action, int amount, String arg) implements CustomPacketPayload {
	/**
	 * Action codes 0 through 10, carried in the action field. Amount and arg are sent with every
	 * action.
	 */
	public static final int REFRESH = 0;
	public static final int BUY_BUSINESS = 1;
	public static final int SELL_BUSINESS = 2;
	public static final int DEPOSIT = 3;
	public static final int WITHDRAW = 4;
	public static final int BUY_ITEM = 5;
	public static final int SELL_ALL = 6;
	public static final int SET_PRICE = 7;
	public static final int EDIT_ITEM = 8;
	public static final int TOGGLE_LIGHT = 9;
	public static final int ROB = 10;

	public static final Type<BusinessRequestPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "business_req"));

	public static final StreamCodec<FriendlyByteBuf, BusinessRequestPayload> CODEC = StreamCodec.of(
			(buf, p) -> { buf.writeInt(p.action); buf.writeInt(p.amount); Bufs.writeStr(buf, p.arg); },
			buf -> new BusinessRequestPayload(buf.readInt(), buf.readInt(), Bufs.readStr(buf)));

	@Override
	public Type<BusinessRequestPayload> type() {
		return TYPE;
	}
}
