/*
 * Reports the player's unpaid fines: a fine count, a long total, whether the player is at a bank,
 * then a count-prefixed list of per-fine text lines. The fixed-width header fields come first, so
 * the reader takes them before the variable-length list.
 */
package velmetia.rpworld.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Payload: the player's unpaid fines (totals + per-fine lines). */
public record FinesPayload(int unpaid, long total, boolean atBank, List<String> lines) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<FinesPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "fines"));
    public static final StreamCodec<FriendlyByteBuf, FinesPayload> CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeInt(p.unpaid); buf.writeLong(p.total); buf.writeBoolean(p.atBank);
                buf.writeInt(p.lines.size()); for (String l : p.lines) Bufs.writeStr(buf, l);
            },
            buf -> {
                int unpaid = buf.readInt(); long total = buf.readLong(); boolean atBank = buf.readBoolean();
                int n = buf.readInt(); List<String> lines = new ArrayList<>();
                // The loop also stops once no bytes remain, so a count of 5 followed by only 3
                // lines decodes to a list of 3 instead of reading past the end.
                for (int i = 0; i < n && buf.isReadable(); i++) lines.add(Bufs.readStr(buf));
                return new FinesPayload(unpaid, total, atBank, lines);
            });
    @Override
    public Type<FinesPayload> type() { return TYPE; }
}
