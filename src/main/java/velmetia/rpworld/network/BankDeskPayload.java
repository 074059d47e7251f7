package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * What the opened bank desk needs to draw: the player's cash and bank balance, their fines and whether a raid is possible.
 * `raidHint` carries the accompanying raid hint text. The fine fields are read only if present.
 */
public record BankDeskPayload(int cash, int bank, boolean canRaid, String raidHint, int finesTotal, int finesCount) implements CustomPacketPayload {
	public static final Type<BankDeskPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "bankdesk"));

	/**
	 * Field order must match the decoder. The encoder always writes both fine fields, and they sit
	 * last because the decoder treats them as optional.
	 */
	public static final StreamCodec<FriendlyByteBuf, BankDeskPayload> CODEC = StreamCodec.of(
			(buf, p) -> {
				buf.writeInt(p.cash);
				buf.writeInt(p.bank);
				buf.writeBoolean(p.canRaid);
				Bufs.writeStr(buf, p.raidHint);
				buf.writeInt(p.finesTotal);
				buf.writeInt(p.finesCount);
			},
			buf -> {
				int cash = buf.readInt();
				int bank = buf.readInt();
				boolean can = buf.readBoolean();
				String hint = Bufs.readStr(buf);
				// If the buffer ends after the hint, both fine fields decode as 0, so any new
				// field belongs after them.
				int finesTotal = buf.isReadable() ? buf.readInt() : 0;
				int finesCount = buf.isReadable() ? buf.readInt() : 0;
				return new BankDeskPayload(cash, bank, can, hint, finesTotal, finesCount);
			});

	@Override
	public Type<BankDeskPayload> type() { return TYPE; }
}
