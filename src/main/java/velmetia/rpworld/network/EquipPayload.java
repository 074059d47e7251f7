/*
 * Sends the worn equipment as a count-prefixed list of entries, one per slot, each holding slot
 * name, item, stack count and display text. CODEC writes and reads the four fields in one fixed
 * order, with strings going through the Bufs helpers.
 */
package velmetia.rpworld.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Payload: the worn equipment, one entry per slot. */
public record EquipPayload(List<Worn> slots) implements CustomPacketPayload {
    public record Worn(String slotName, String item, int count, String display) {}

    public static final CustomPacketPayload.Type<EquipPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "equip"));
    public static final StreamCodec<FriendlyByteBuf, EquipPayload> CODEC = StreamCodec.of((buf, p) -> {
        buf.writeInt(p.slots.size());
        // Field order is slot name, item, count, display; the reader below must consume them in
        // exactly this order or every later entry shifts.
        for (Worn w : p.slots) { Bufs.writeStr(buf, w.slotName); Bufs.writeStr(buf, w.item); buf.writeInt(w.count); Bufs.writeStr(buf, w.display); }
    }, buf -> {
        int n = buf.readInt(); List<Worn> list = new java.util.ArrayList<>();
        for (int i = 0; i < n; i++) list.add(new Worn(Bufs.readStr(buf), Bufs.readStr(buf), buf.readInt(), Bufs.readStr(buf)));
        return new EquipPayload(list);
    });
    @Override public Type<EquipPayload> type() { return TYPE; }
}
