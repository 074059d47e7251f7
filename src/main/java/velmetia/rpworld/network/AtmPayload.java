/*
 * Carries the ATM screen's values under rpworld:atm as a flat sequence of ints, one owner string
 * and booleans. The decoder reads the twelve values in the writer's order, and only the last two
 * may be absent from a shorter message.
 */
package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * @param sellPercent current resale %  @param canRaid whether the ATM can be raided now
 * @param finesTotal the player's unpaid fines total.
 * canRaid and finesTotal are read only if present, defaulting to false and 0.
 */
public record AtmPayload(int id, String owner, int price, int fee, int earned,
        int ops, int cash, int bank, boolean mine, int sellPercent, boolean canRaid, int finesTotal) implements CustomPacketPayload {
    public static final Type<AtmPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "atm"));
    public static final StreamCodec<FriendlyByteBuf, AtmPayload> CODEC = StreamCodec.of(
            (buf, p) -> {
                // Field order here must match the reader below value for value; the owner string
                // is the only variable-length field.
                buf.writeInt(p.id); Bufs.writeStr(buf, p.owner); buf.writeInt(p.price); buf.writeInt(p.fee);
                buf.writeInt(p.earned); buf.writeInt(p.ops); buf.writeInt(p.cash); buf.writeInt(p.bank);
                buf.writeBoolean(p.mine); buf.writeInt(p.sellPercent); buf.writeBoolean(p.canRaid); buf.writeInt(p.finesTotal);
            },
            buf -> {
                int id = buf.readInt(); String owner = Bufs.readStr(buf); int price = buf.readInt(); int fee = buf.readInt();
                int earned = buf.readInt(); int ops = buf.readInt(); int cash = buf.readInt(); int bank = buf.readInt();
                boolean mine = buf.readBoolean(); int sellPercent = buf.readInt();
                // If the buffer ends after sellPercent, isReadable is false and the &&
                // short-circuits, so no read is attempted and canRaid is false.
                boolean canRaid = buf.isReadable() && buf.readBoolean();
                // This is checked separately from canRaid, so a message holding canRaid but not
                // finesTotal still decodes, with finesTotal set to 0.
                int finesTotal = buf.isReadable() ? buf.readInt() : 0;
                return new AtmPayload(id, owner, price, fee, earned, ops, cash, bank, mine, sellPercent, canRaid, finesTotal);
            });
    @Override public Type<AtmPayload> type() { return TYPE; }
}
