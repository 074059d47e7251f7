/*
 * Sends the level, the current experience and the experience needed as three ints in that order.
 */
package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** The player's level and experience progress. */
public record LevelPayload(int level, int exp, int maxExp) implements CustomPacketPayload {
    public static final Type<LevelPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "level"));
    public static final StreamCodec<FriendlyByteBuf, LevelPayload> CODEC = StreamCodec.of(
            (b, p) -> {
                // Decoding reads the three ints back by position, so swapping any two writes here
                // or in the decoder would silently exchange those values. For example, level 5,
                // exp 30 and maxExp 100 must arrive as 5, 30, 100.
                b.writeInt(p.level);
                b.writeInt(p.exp);
                b.writeInt(p.maxExp);
            },
            b -> new LevelPayload(b.readInt(), b.readInt(), b.readInt()));

    @Override
    public Type<LevelPayload> type() {
        return TYPE;
    }
}
