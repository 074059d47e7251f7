/*
 * Encodes a bank desk request as an action code, an amount and a string argument, always in that
 * order. The decoder reads the same three values back.
 */
package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Client → server actions from the bank desk UI, with an amount and a string argument. */
public record BankDeskRequestPayload(int action, int amount, String arg) implements CustomPacketPayload {
	/**
	 * Values for the action field, numbered 0 through 5. Sender and receiver compare the action
	 * against these constants.
	 */
	public static final int REFRESH = 0;
	public static final int DEPOSIT = 1;
	public static final int WITHDRAW = 2;
	public static final int TRANSFER = 3;
	public static final int RAID = 4;
	public static final int PAY_FINES = 5;

	public static final Type<BankDeskRequestPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "bankdesk_req"));

	/**
	 * The decoder relies on Java evaluating constructor arguments left to right. The two readInt
	 * calls therefore give action and then amount, matching the write order.
	 */
	public static final StreamCodec<FriendlyByteBuf, BankDeskRequestPayload> CODEC = StreamCodec.of(
			(buf, p) -> { buf.writeInt(p.action); buf.writeInt(p.amount); Bufs.writeStr(buf, p.arg); },
			buf -> new BankDeskRequestPayload(buf.readInt(), buf.readInt(), Bufs.readStr(buf)));

	@Override
	public Type<BankDeskRequestPayload> type() { return TYPE; }
}
