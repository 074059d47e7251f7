/*
 * Sends a list of chat channel names as a count int followed by that many strings, under the
 * rpworld chat id.
 */
package velmetia.rpworld.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ChatChannelsPayload(List<String> channels) implements CustomPacketPayload {
    public static final Type<ChatChannelsPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "chat"));
    public static final StreamCodec<FriendlyByteBuf, ChatChannelsPayload> CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeInt(p.channels.size());
                for (String c : p.channels)
                    Bufs.writeStr(buf, c);
            },
            buf -> {
                // Unlike the pad list reader, this loop reads exactly n strings with no readable
                // check, so the count must match the strings written. A zero or negative count
                // gives an empty list.
                int n = buf.readInt();
                List<String> list = new ArrayList<>();
                for (int i = 0; i < n; i++)
                    list.add(Bufs.readStr(buf));
                return new ChatChannelsPayload(list);
            });

    @Override
    public Type<ChatChannelsPayload> type() {
        return TYPE;
    }
}
