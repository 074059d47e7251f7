/*
 * Sends the requested artist name as a single string, written and read with the shared Bufs string
 * helpers.
 */
package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Client→server: the artist requested at the bar. */
public record BarRequestPayload(String artist) implements CustomPacketPayload {

	public static final Type<BarRequestPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "bar_req"));

	/**
	 * The encoder and decoder each handle exactly one string, so any added field has to be written
	 * and read on both sides in the same position.
	 */
	public static final StreamCodec<FriendlyByteBuf, BarRequestPayload> CODEC = StreamCodec.of(
			(buf, p) -> Bufs.writeStr(buf, p.artist),
			buf -> new BarRequestPayload(Bufs.readStr(buf)));

	@Override
	public Type<BarRequestPayload> type() { return TYPE; }
}
