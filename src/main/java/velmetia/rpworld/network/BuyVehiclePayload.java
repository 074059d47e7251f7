/*
 * Sends the chosen vehicle name as one string, using the shared Bufs helpers for both writing and
 * reading.
 */
package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Client→server: the name of the vehicle to buy. */
public record BuyVehiclePayload(String name) implements CustomPacketPayload {

	public static final Type<BuyVehiclePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "buyveh"));

	/**
	 * The record has a single field, so the codec is one string write and one matching read.
	 */
	public static final StreamCodec<FriendlyByteBuf, BuyVehiclePayload> CODEC = StreamCodec.of(
			(buf, p) -> Bufs.writeStr(buf, p.name),
			buf -> new BuyVehiclePayload(Bufs.readStr(buf)));

	@Override
	public Type<BuyVehiclePayload> type() { return TYPE; }
}
