/*
 * Describes one zone to the receiver as a custom payload under rpworld:zone: several text fields
 * plus capture, ownership and seal flags. Strings go through Bufs and booleans through
 * FriendlyByteBuf, in a fixed order that the decoder mirrors.
 */
package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ZonePayload(
        String name, String kind, String owner, String status,
        boolean canCapture, boolean mine, String region, boolean canSeal) implements CustomPacketPayload {

    public static final Type<ZonePayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "zone"));

    public static final StreamCodec<FriendlyByteBuf, ZonePayload> CODEC = StreamCodec.of(
            (buf, p) -> {
                // Write order must match the reads below: name, kind, owner, status, canCapture,
                // mine, region, then canSeal last.
                Bufs.writeStr(buf, p.name); Bufs.writeStr(buf, p.kind); Bufs.writeStr(buf, p.owner);
                Bufs.writeStr(buf, p.status); buf.writeBoolean(p.canCapture); buf.writeBoolean(p.mine);
                Bufs.writeStr(buf, p.region); buf.writeBoolean(p.canSeal);
            },
            buf -> {
                String name = Bufs.readStr(buf); String kind = Bufs.readStr(buf); String owner = Bufs.readStr(buf);
                String status = Bufs.readStr(buf); boolean capture = buf.readBoolean(); boolean mine = buf.readBoolean();
                String region = Bufs.readStr(buf);
                // Champ optionnel : false s'il est absent du paquet.
                boolean seal = buf.isReadable() && buf.readBoolean();
                return new ZonePayload(name, kind, owner, status, capture, mine, region, seal);
            }
    );

    @Override
    public Type<ZonePayload> type() {
        return TYPE;
    }
}
