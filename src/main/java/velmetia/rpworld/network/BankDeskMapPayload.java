/*
 * Carries a list of point strings by writing a count followed by each string. The decoder reads
 * the strings back in the same order into a new list, so point order survives the round trip.
 */
package velmetia.rpworld.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Bank desk map points, one string per point. */
public record BankDeskMapPayload(List<String> points) implements CustomPacketPayload {
	public static final Type<BankDeskMapPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "bankdesk_map"));

	public static final StreamCodec<FriendlyByteBuf, BankDeskMapPayload> CODEC = StreamCodec.of(
			(buf, p) -> {
				// The count goes first so the decoder knows how many strings follow; three points
				// are sent as 3 and then three strings.
				buf.writeInt(p.points.size());
				for (String s : p.points) Bufs.writeStr(buf, s);
			},
			buf -> {
				int count = buf.readInt();
				List<String> list = new java.util.ArrayList<>();
				for (int i = 0; i < count; i++) list.add(Bufs.readStr(buf));
				return new BankDeskMapPayload(list);
			});

	@Override
	public Type<BankDeskMapPayload> type() { return TYPE; }
}
