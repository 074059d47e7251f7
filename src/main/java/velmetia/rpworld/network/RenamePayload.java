/*
 * Carries the rename screen's data: the current first and last name, a static id, a price, a cash
 * amount and a status string. All six fields are required on read.
 */
package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Rename screen data: name, static id, price, cash and status. */
public record RenamePayload(String first, String last, int staticId, int price, long cash, String status)
        implements CustomPacketPayload {
    public static final Type<RenamePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "rename"));
    /**
     * The fields are read in write order: first, last, staticId, price, cash, status.
     */
    public static final StreamCodec<FriendlyByteBuf, RenamePayload> CODEC = StreamCodec.of(
            (b, p) -> {
                Bufs.writeStr(b, p.first); Bufs.writeStr(b, p.last); b.writeInt(p.staticId);
                // Cash is written as an eight-byte long while price is a four-byte int, so the
                // reader must use readLong at exactly this position.
                b.writeInt(p.price); b.writeLong(p.cash); Bufs.writeStr(b, p.status);
            },
            b -> new RenamePayload(Bufs.readStr(b), Bufs.readStr(b), b.readInt(),
                    b.readInt(), b.readLong(), Bufs.readStr(b)));

    @Override public Type<RenamePayload> type() { return TYPE; }
}
