/*
 * Carries a rename request as an action code plus first and last name strings. The same three
 * fields are sent for both actions.
 */
package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Open rename screen / apply with a new first and last name. */
public record RenameRequestPayload(int action, String first, String last)
        implements CustomPacketPayload {
    /**
     * OPEN and APPLY share one payload; for OPEN the name fields are still written and must be
     * non-empty-safe strings for the codec.
     */
    public static final int OPEN = 0, APPLY = 1;
    public static final Type<RenameRequestPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "rename_req"));
    /**
     * All three fields are required on read, in the order action, first name, last name.
     */
    public static final StreamCodec<FriendlyByteBuf, RenameRequestPayload> CODEC = StreamCodec.of(
            (b, p) -> { b.writeInt(p.action); Bufs.writeStr(b, p.first); Bufs.writeStr(b, p.last); },
            b -> new RenameRequestPayload(b.readInt(), Bufs.readStr(b), Bufs.readStr(b)));

    @Override public Type<RenameRequestPayload> type() { return TYPE; }
}
