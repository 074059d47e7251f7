/*
 * Requests an action on one worn slot, identified only by its int index; CODEC writes and reads
 * that single int, and type() returns the channel id registered under the equip_req path.
 */
package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Request: an action on the worn slot with this index. */
public record EquipRequestPayload(int slot) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<EquipRequestPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "equip_req"));
    public static final StreamCodec<FriendlyByteBuf, EquipRequestPayload> CODEC = StreamCodec.of(
            (buf, p) -> buf.writeInt(p.slot),
            buf -> new EquipRequestPayload(buf.readInt()));
    @Override public Type<EquipRequestPayload> type() { return TYPE; }
}
