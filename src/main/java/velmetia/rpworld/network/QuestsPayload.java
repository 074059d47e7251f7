/*
 * Carries one quest's state: whether it is finished, its title, a position string, an int reward,
 * and its ordered list of steps. The steps go on the wire as an int count followed by that many
 * strings.
 */
package velmetia.rpworld.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Quest info with its steps. */
public record QuestsPayload(boolean finished, String title, String position, int reward, List<String> steps)
        implements CustomPacketPayload {
    public static final Type<QuestsPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "quests"));
    public static final StreamCodec<FriendlyByteBuf, QuestsPayload> CODEC = StreamCodec.of(
            (b, p) -> {
                b.writeBoolean(p.finished);
                Bufs.writeStr(b, p.title); Bufs.writeStr(b, p.position); b.writeInt(p.reward);
                // The count comes first so that the reader knows how many step strings follow.
                b.writeInt(p.steps.size());
                for (String s : p.steps) Bufs.writeStr(b, s);
            },
            b -> {
                boolean f = b.readBoolean();
                String t = Bufs.readStr(b), pos = Bufs.readStr(b); int r = b.readInt();
                int n = b.readInt(); List<String> st = new ArrayList<>();
                // The loop also stops when the buffer has no bytes left. For example, a count of 5
                // with only three strings present gives a list of three steps; a negative count
                // gives an empty list.
                for (int i = 0; i < n && b.isReadable(); i++) st.add(Bufs.readStr(b));
                return new QuestsPayload(f, t, pos, r, st);
            });

    @Override public Type<QuestsPayload> type() { return TYPE; }
}
