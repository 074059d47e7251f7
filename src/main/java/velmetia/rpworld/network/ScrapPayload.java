/*
 * Carries the scrap page state from server to client as one record, and the CODEC turns it into a
 * fixed sequence of buffer writes and reads. The writer and the reader walk the seven components
 * in the same order. A field added or moved in one lambda but not the other shifts every later
 * value on the wire.
 */
package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Server → client: the scrap page state. */
public record ScrapPayload(
        boolean open,
        String model,
        String plate,
        int statePrice,
        int payout,
        boolean canScrap,
        String status)
        implements CustomPacketPayload {

    /**
     * Registers the channel id rpworld:scrap, which decides which codec decodes an incoming
     * payload, so it has to differ from every other payload's TYPE.
     */
    public static final CustomPacketPayload.Type<ScrapPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "scrap"));

    public static final StreamCodec<FriendlyByteBuf, ScrapPayload> CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        // Booleans here use the buffer's own writeBoolean and readBoolean, so each
                        // takes one byte on the wire.
                        buf.writeBoolean(p.open);
                        Bufs.writeStr(buf, p.model);
                        Bufs.writeStr(buf, p.plate);
                        buf.writeInt(p.statePrice);
                        buf.writeInt(p.payout);
                        buf.writeBoolean(p.canScrap);
                        Bufs.writeStr(buf, p.status);
                    },
                    buf ->
                            new ScrapPayload(
                                    buf.readBoolean(),
                                    Bufs.readStr(buf),
                                    Bufs.readStr(buf),
                                    buf.readInt(),
                                    buf.readInt(),
                                    buf.readBoolean(),
                                    Bufs.readStr(buf)));

    @Override
    public CustomPacketPayload.Type<ScrapPayload> type() {
        return TYPE;
    }
}
