/*
 * Carries the business map points as a count followed by one string per point. They are decoded
 * into a new ArrayList in the order they were sent.
 */
package velmetia.rpworld.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Server→client: the business map points, one string per point. */
public record BizMapPayload(List<String> points) implements CustomPacketPayload {

	public static final Type<BizMapPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "biz_map"));

	public static final StreamCodec<FriendlyByteBuf, BizMapPayload> CODEC = StreamCodec.of(
			(buf, p) -> {
				buf.writeInt(p.points.size());
				for (String s : p.points) Bufs.writeStr(buf, s);
			},
			buf -> {
				// The decoder reads exactly n strings with no check on remaining bytes; a count of
				// 0 yields an empty list.
				int n = buf.readInt();
				List<String> list = new ArrayList<>();
				for (int i = 0; i < n; i++) list.add(Bufs.readStr(buf));
				return new BizMapPayload(list);
			});

	@Override
	public Type<BizMapPayload> type() { return TYPE; }
}
