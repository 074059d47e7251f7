/*
 * Carries one quest action code and a key string, written as an int followed by the string. Both
 * fields are required on read.
 */
package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Quest actions: action 0=refresh, 1=skip, 2=client step, 3=talk; key names the target. */
public record QuestRequestPayload(int action, String key)
        implements CustomPacketPayload {
    /**
     * Values 0 to 3 match the codes documented on the record; the key carries the target for
     * whichever action is chosen.
     */
    public static final int REFRESH = 0, SKIP = 1, CLIENT_STEP = 2, TALK = 3;
    public static final Type<QuestRequestPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "quests_req"));
    /**
     * The action is written first because the reader takes the int before the key; swapping the
     * order breaks decoding.
     */
    public static final StreamCodec<FriendlyByteBuf, QuestRequestPayload> CODEC = StreamCodec.of(
            (b, p) -> { b.writeInt(p.action); Bufs.writeStr(b, p.key); },
            b -> new QuestRequestPayload(b.readInt(), Bufs.readStr(b)));

    @Override public Type<QuestRequestPayload> type() { return TYPE; }
}
