/*
 * Carries the gathering menu state as four fields: a mode int, the resource name, a percent int
 * and a free-text note, encoded in that order with strings through Bufs.
 */
package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Payload: gathering menu — mode, resource, percent and a note. */
public record GatherPayload(int mode, String what, int percent, String note) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<GatherPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "gather"));
    /**
     * The reader's argument order mirrors the writer, and Java evaluates constructor arguments
     * left to right, which keeps each read aligned with its field.
     */
    public static final StreamCodec<FriendlyByteBuf, GatherPayload> CODEC = StreamCodec.of(
            (buf, p) -> { buf.writeInt(p.mode); Bufs.writeStr(buf, p.what); buf.writeInt(p.percent); Bufs.writeStr(buf, p.note); },
            buf -> new GatherPayload(buf.readInt(), Bufs.readStr(buf), buf.readInt(), Bufs.readStr(buf)));
    @Override public Type<GatherPayload> type() { return TYPE; }
}
