/*
 * Request under rpworld:backpack_req carrying one int index, written and read as a single int.
 */
package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Backpack request (backpack_req) carrying a slot index. */
public record BackpackRequestPayload(int index) implements CustomPacketPayload {

    public static final Type<BackpackRequestPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "backpack_req"));
    /**
     * With one field the codec needs no ordering rules, so an index of 5 is sent as the int 5 and
     * decoded straight back into the record.
     */
    public static final StreamCodec<FriendlyByteBuf, BackpackRequestPayload> CODEC = StreamCodec.of(
            (buf, p) -> buf.writeInt(p.index),
            buf -> new BackpackRequestPayload(buf.readInt()));

    @Override public Type<BackpackRequestPayload> type() { return TYPE; }
}
