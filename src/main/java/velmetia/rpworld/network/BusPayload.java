/*
 * Serializes the bus screen state as one flat sequence: mode, title, status, a counted route list,
 * then next, total, x, y, z and pay as ints, then radius, then a counted path list. The decoder
 * reads in the same order but accepts a shorter buffer. The route and path loops stop once no
 * bytes remain. Radius and path become 0 and an empty list when the buffer ends right after pay.
 */
package velmetia.rpworld.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Server→client: the bus screen state. mode is CLOSED, MENU or ACTIVE; carries title, status, routes,
 * stop counters, a position, the pay, a radius and the path nodes. Radius and path are read only if present.
 */
public record BusPayload(int mode, String title, String status, List<String> routes, int next,
						 int total, int x, int y, int z, int pay, int radius,
						 List<String> path) implements CustomPacketPayload {

	/**
	 * Values for the mode field.
	 */
	public static final int CLOSED = 0;
	public static final int MENU = 1;
	public static final int ACTIVE = 2;

	public static final Type<BusPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "bus"));

	public static final StreamCodec<FriendlyByteBuf, BusPayload> CODEC = StreamCodec.of(
			(buf, p) -> {
				buf.writeInt(p.mode);
				Bufs.writeStr(buf, p.title);
				Bufs.writeStr(buf, p.status);
				buf.writeInt(p.routes.size());
				for (String s : p.routes) Bufs.writeStr(buf, s);
				buf.writeInt(p.next);
				buf.writeInt(p.total);
				buf.writeInt(p.x);
				buf.writeInt(p.y);
				buf.writeInt(p.z);
				buf.writeInt(p.pay);
				buf.writeInt(p.radius);
				buf.writeInt(p.path.size());
				for (String s : p.path) Bufs.writeStr(buf, s);
			},
			buf -> {
				int mode = buf.readInt();
				String title = Bufs.readStr(buf);
				String status = Bufs.readStr(buf);
				int n = buf.readInt();
				List<String> routes = new ArrayList<>();
				// The isReadable check ends the loop early when the buffer is exhausted, even if
				// fewer than n route strings have been read.
				for (int i = 0; i < n && buf.isReadable(); i++) routes.add(Bufs.readStr(buf));
				int next = buf.readInt();
				int total = buf.readInt();
				int x = buf.readInt();
				int y = buf.readInt();
				int z = buf.readInt();
				int pay = buf.readInt();
				// Radius and the path block are optional at the end. For example, a buffer that
				// ends right after pay decodes with radius 0 and an empty path list.
				int radius = buf.isReadable() ? buf.readInt() : 0;
				List<String> path = new ArrayList<>();
				if (buf.isReadable()) {
					int pn = buf.readInt();
					for (int i = 0; i < pn && buf.isReadable(); i++) path.add(Bufs.readStr(buf));
				}
				return new BusPayload(mode, title, status, routes, next, total, x, y, z, pay, radius, path);
			});

	@Override
	public Type<BusPayload> type() { return TYPE; }
}
