/*
 * Sends a list of phone messages as an int count, then each message's sender string, number int,
 * text string and read flag. Decoding rebuilds each message by creating an empty PhoneMessage and
 * assigning those four fields in the same order.
 */
package velmetia.rpworld.network;

import velmetia.rpworld.phone.PhoneMessage;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Phone messages: sender, number, text and read flag for each. */
public record MessagesPayload(List<PhoneMessage> messages) implements CustomPacketPayload {
    public static final Type<MessagesPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "sms_in"));
    public static final StreamCodec<FriendlyByteBuf, MessagesPayload> CODEC = StreamCodec.of(
            (b, p) -> {
                b.writeInt(p.messages.size());
                // Only these four fields are encoded for each message, so a decoded message
                // carries nothing else from the one that was sent.
                for (PhoneMessage m : p.messages) {
                    Bufs.writeStr(b, m.from);
                    b.writeInt(m.number);
                    Bufs.writeStr(b, m.text);
                    b.writeBoolean(m.read);
                }
            },
            b -> {
                int n = b.readInt();
                List<PhoneMessage> l = new ArrayList<>();
                for (int i = 0; i < n; i++) {
                    // Each field is assigned right after it is read, so the assignment order here
                    // is the stream order and must match the encoder.
                    PhoneMessage m = new PhoneMessage();
                    m.from = Bufs.readStr(b);
                    m.number = b.readInt();
                    m.text = Bufs.readStr(b);
                    m.read = b.readBoolean();
                    l.add(m);
                }
                return new MessagesPayload(l);
            });

    @Override
    public Type<MessagesPayload> type() {
        return TYPE;
    }
}
