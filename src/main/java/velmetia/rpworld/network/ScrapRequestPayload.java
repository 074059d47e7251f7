/*
 * Sends a single int action code from client to server for the scrap page, and the codec writes
 * and reads just that int, four bytes in all.
 */
package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Client → server: a scrap page action. */
public record ScrapRequestPayload(int action) implements CustomPacketPayload {

    /**
     * SCRAP is the only action code defined here, yet any other int still decodes, because the
     * reader does not check the value.
     */
    public static final int SCRAP = 1;

    public static final CustomPacketPayload.Type<ScrapRequestPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "scrap_req"));

    public static final StreamCodec<FriendlyByteBuf, ScrapRequestPayload> CODEC =
            StreamCodec.of(
                    (buf, p) -> buf.writeInt(p.action),
                    buf -> new ScrapRequestPayload(buf.readInt()));

    @Override
    public CustomPacketPayload.Type<ScrapRequestPayload> type() {
        return TYPE;
    }
}
