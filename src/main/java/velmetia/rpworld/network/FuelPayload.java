/*
 * Sends fuel station state keyed by a mode int. Mode 2 writes only the mode, while every other
 * mode writes station, fuel, price, cash, level, capacity, an ownership flag and stock, in that
 * order.
 */
package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Payload: fuel station state — price, fuel type, cash, level, capacity, stock (mode 2 carries no fields). */
public record FuelPayload(int mode, String station, String fuel, int price, int cash, int level, int capacity, boolean mine, int stock) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<FuelPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "fuel"));
    public static final StreamCodec<FriendlyByteBuf, FuelPayload> CODEC = StreamCodec.of(
            (buf, p) -> { buf.writeInt(p.mode); if (p.mode != 2) { Bufs.writeStr(buf, p.station); Bufs.writeStr(buf, p.fuel); buf.writeInt(p.price); buf.writeInt(p.cash); buf.writeInt(p.level); buf.writeInt(p.capacity); buf.writeBoolean(p.mine); buf.writeInt(p.stock); } },
            buf -> { int mode = buf.readInt(); if (mode == 2) return new FuelPayload(mode, "", "", 0, 0, 0, 0, false, 0);
                // Stock is read only if bytes remain and defaults to 0 otherwise, so a message
                // that ends right after the ownership flag still decodes.
                String station = Bufs.readStr(buf); String fuel = Bufs.readStr(buf); int price = buf.readInt(); int cash = buf.readInt(); int level = buf.readInt(); int capacity = buf.readInt(); boolean mine = buf.readBoolean(); int stock = buf.isReadable() ? buf.readInt() : 0;
                return new FuelPayload(mode, station, fuel, price, cash, level, capacity, mine, stock); });
    @Override public Type<FuelPayload> type() { return TYPE; }
}
