/*
 * Serializes the business UI state as a fixed sequence of ints, strings and booleans, followed by
 * a counted list of lines. The eleven fields from id to hint are always read. Each of the trailing
 * four is read only while bytes remain, otherwise it becomes false, an empty string, false or an
 * empty list. Every field the encoder writes is read back in the same position.
 */
package velmetia.rpworld.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * What the opened business UI needs to draw it. The trailing fields (canRob, robHint, publicShop, lines) are read
 * defensively (`buf.isReadable()`) and fall back to defaults when absent.
 */
public record BusinessPayload(int id, String kind, String typeName, String name, String owner, int price, int balance, int cash, boolean mine, int sellPercent, String hint,
		boolean canRob, String robHint, boolean publicShop, List<String> lines) implements CustomPacketPayload {
	public static final Type<BusinessPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "business"));

	public static final StreamCodec<FriendlyByteBuf, BusinessPayload> CODEC = StreamCodec.of(
			(buf, p) -> {
				buf.writeInt(p.id);
				Bufs.writeStr(buf, p.kind);
				Bufs.writeStr(buf, p.typeName);
				Bufs.writeStr(buf, p.name);
				Bufs.writeStr(buf, p.owner);
				buf.writeInt(p.price);
				buf.writeInt(p.balance);
				buf.writeInt(p.cash);
				buf.writeBoolean(p.mine);
				buf.writeInt(p.sellPercent);
				Bufs.writeStr(buf, p.hint);
				buf.writeBoolean(p.canRob);
				Bufs.writeStr(buf, p.robHint);
				buf.writeBoolean(p.publicShop);
				buf.writeInt(p.lines.size());
				for (String s : p.lines) Bufs.writeStr(buf, s);
			},
			buf -> {
				int id = buf.readInt();
				String kind = Bufs.readStr(buf);
				String typeName = Bufs.readStr(buf);
				String name = Bufs.readStr(buf);
				String owner = Bufs.readStr(buf);
				int price = buf.readInt();
				int balance = buf.readInt();
				int cash = buf.readInt();
				boolean mine = buf.readBoolean();
				int sellPercent = buf.readInt();
				String hint = Bufs.readStr(buf);
				// Each trailing read has its own guard. For example, a buffer that ends right
				// after canRob decodes with robHint "", publicShop false and n 0.
				boolean canRob = buf.isReadable() && buf.readBoolean();
				String robHint = buf.isReadable() ? Bufs.readStr(buf) : "";
				boolean publicShop = buf.isReadable() && buf.readBoolean();
				// Once n has been read, the loop reads all n strings without checking isReadable,
				// unlike the loops in BusPayload.
				int n = buf.isReadable() ? buf.readInt() : 0;
				List<String> lines = new ArrayList<>();
				for (int i = 0; i < n; i++) lines.add(Bufs.readStr(buf));
				return new BusinessPayload(id, kind, typeName, name, owner, price, balance, cash, mine, sellPercent, hint, canRob, robHint, publicShop, lines);
			});

	@Override
	public Type<BusinessPayload> type() {
		return TYPE;
	}
}
