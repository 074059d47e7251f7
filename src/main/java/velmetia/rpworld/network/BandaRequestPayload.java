/*
 * Gang action request under rpworld:banda_req, sent as the action code int followed by its text
 * argument.
 */
package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Gang action request. action ids below; arg is the action's text argument. */
public record BandaRequestPayload(int action, String arg) implements CustomPacketPayload {

    /**
     * These numbers are the wire codes for action, so both sides must agree on them, and changing
     * one changes what requests from the other side mean.
     */
    public static final int REFRESH = 0, INVITE = 1, KICK = 2, PROMOTE = 3, DEPOSIT = 4,
            WITHDRAW = 5, HOME = 6, LEAVE = 7, DISBAND = 8, UPGRADE = 9,
            SETHOME = 10, CAPTURE = 11, ACCEPT = 12, DENY = 13, CREATE = 14;

    public static final Type<BandaRequestPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "banda_req"));
    /**
     * The int is read before the string, matching the writer's order, because Java evaluates
     * constructor arguments left to right.
     */
    public static final StreamCodec<FriendlyByteBuf, BandaRequestPayload> CODEC = StreamCodec.of(
            (buf, p) -> { buf.writeInt(p.action); Bufs.writeStr(buf, p.arg); },
            buf -> new BandaRequestPayload(buf.readInt(), Bufs.readStr(buf)));

    @Override public Type<BandaRequestPayload> type() { return TYPE; }
}
