/*
 * Sends a bus action code followed by a route string. They are decoded in the same order into a
 * new request.
 */
package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Client→server: START with a route, or CANCEL. */
public record BusRequestPayload(int action, String route) implements CustomPacketPayload {

	/**
	 * Values for the action field. A route string is written whatever the action is, so CANCEL
	 * also carries one.
	 */
	public static final int START = 0;
	public static final int CANCEL = 1;

	public static final Type<BusRequestPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "bus_req"));

	public static final StreamCodec<FriendlyByteBuf, BusRequestPayload> CODEC = StreamCodec.of(
			(buf, p) -> {
				// The int has to precede the string because the decoder's constructor arguments
				// read an int first and then a string.
				buf.writeInt(p.action);
				Bufs.writeStr(buf, p.route);
			},
			buf -> new BusRequestPayload(buf.readInt(), Bufs.readStr(buf)));

	@Override
	public Type<BusRequestPayload> type() { return TYPE; }
}
