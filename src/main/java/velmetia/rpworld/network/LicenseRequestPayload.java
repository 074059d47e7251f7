/*
 * Sends a licensing action code with an int value and a string argument, written and read in the
 * order action, value, arg.
 */
package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Licensing actions (refresh/exam/answer). */
public record LicenseRequestPayload(int action, int value, String arg)
        implements CustomPacketPayload {
    /**
     * Action codes for refresh, exam and answer. The codec itself copies any int through without
     * checking it against these.
     */
    public static final int REFRESH = 0;
    public static final int EXAM = 1;
    public static final int ANSWER = 2;

    public static final Type<LicenseRequestPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "license_req"));
    public static final StreamCodec<FriendlyByteBuf, LicenseRequestPayload> CODEC = StreamCodec.of(
            (b, p) -> {
                b.writeInt(p.action);
                // Both value and arg are written for every action, which keeps the layout fixed.
                b.writeInt(p.value);
                Bufs.writeStr(b, p.arg);
            },
            b -> new LicenseRequestPayload(b.readInt(), b.readInt(), Bufs.readStr(b)));

    @Override
    public Type<LicenseRequestPayload> type() {
        return TYPE;
    }
}
