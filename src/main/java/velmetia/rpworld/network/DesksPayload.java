/*
 * Carries a list of desk world positions as a count-prefixed sequence of x, y, z doubles. The
 * writer and reader lambdas in CODEC must keep the same field order, and type() hands the
 * framework the channel id used to route the message.
 */
package velmetia.rpworld.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Payload: desk world positions. */
public record DesksPayload(List<Desk> desks) implements CustomPacketPayload {
    public record Desk(double x, double y, double z) {}
    public static final CustomPacketPayload.Type<DesksPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "desks"));
    /**
     * Each desk costs three 8-byte doubles after a 4-byte count, so two desks encode as 4 + 2 × 24
     * = 52 bytes.
     */
    public static final StreamCodec<FriendlyByteBuf, DesksPayload> CODEC = StreamCodec.of((buf, p) -> {
        buf.writeInt(p.desks.size());
        for (Desk d : p.desks) { buf.writeDouble(d.x); buf.writeDouble(d.y); buf.writeDouble(d.z); }
    }, buf -> {
        int n = buf.readInt(); List<Desk> list = new ArrayList<>();
        for (int i = 0; i < n; i++) list.add(new Desk(buf.readDouble(), buf.readDouble(), buf.readDouble()));
        return new DesksPayload(list);
    });
    @Override public Type<DesksPayload> type() { return TYPE; }
}
