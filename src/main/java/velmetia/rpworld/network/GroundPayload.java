/*
 * Lists items lying on the ground, one entry per item entity, each holding the entity id, a
 * display name, the stack count and the item string, behind a count prefix.
 */
package velmetia.rpworld.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Payload: items lying on the ground — one entry per entity. */
public record GroundPayload(List<Drop> drops) implements CustomPacketPayload {
    public record Drop(int entityId, String name, int count, String item) {}

    public static final CustomPacketPayload.Type<GroundPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "ground"));
    public static final StreamCodec<FriendlyByteBuf, GroundPayload> CODEC = StreamCodec.of((buf, p) -> {
        buf.writeInt(p.drops.size());
        // Each entry is written as int, string, int, string, and the reader takes the same four
        // values in order per entry, so a two-entry list is the count 2 followed by eight values.
        for (Drop d : p.drops) { buf.writeInt(d.entityId); Bufs.writeStr(buf, d.name); buf.writeInt(d.count); Bufs.writeStr(buf, d.item); }
    }, buf -> {
        int n = buf.readInt(); List<Drop> list = new java.util.ArrayList<>();
        for (int i = 0; i < n; i++) list.add(new Drop(buf.readInt(), Bufs.readStr(buf), buf.readInt(), Bufs.readStr(buf)));
        return new GroundPayload(list);
    });
    @Override public Type<GroundPayload> type() { return TYPE; }
}
