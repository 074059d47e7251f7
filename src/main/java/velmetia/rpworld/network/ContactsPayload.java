/*
 * Sends phone contacts as a count followed by each contact's name, number, owner and service flag.
 * The reader builds a fresh PhoneContact per entry and sets its fields directly, in the same order
 * the writer emitted them.
 */
package velmetia.rpworld.network;

import velmetia.rpworld.phone.PhoneContact;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ContactsPayload(List<PhoneContact> contacts) implements CustomPacketPayload {
    public static final Type<ContactsPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "contacts"));
    public static final StreamCodec<FriendlyByteBuf, ContactsPayload> CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeInt(p.contacts.size());
                for (PhoneContact c : p.contacts) {
                    Bufs.writeStr(buf, c.name);
                    buf.writeInt(c.number);
                    // A null owner goes out as an empty string, so the reader gets a string here
                    // rather than null.
                    Bufs.writeStr(buf, c.owner == null ? "" : c.owner);
                    buf.writeBoolean(c.service);
                }
            },
            buf -> {
                int n = buf.readInt();
                List<PhoneContact> list = new ArrayList<>();
                for (int i = 0; i < n; i++) {
                    PhoneContact c = new PhoneContact();
                    c.name = Bufs.readStr(buf);
                    c.number = buf.readInt();
                    // Owner and service are read only while bytes remain: if the buffer ends right
                    // after the number, owner becomes empty and service false. The &&
                    // short-circuits, so readBoolean runs only when a byte is available.
                    c.owner = buf.isReadable() ? Bufs.readStr(buf) : "";
                    c.service = buf.isReadable() && buf.readBoolean();
                    list.add(c);
                }
                return new ContactsPayload(list);
            });

    @Override
    public Type<ContactsPayload> type() {
        return TYPE;
    }
}
