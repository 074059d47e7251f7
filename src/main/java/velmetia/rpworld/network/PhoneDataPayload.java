/*
 * Carries a phone data request as an action code with a name, a number and a text string, all
 * written in that fixed order. The same four fields are sent for every action; receivers decide
 * which ones an action uses.
 */
package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Phone data actions: contacts, messages and bank. */
public record PhoneDataPayload(int action, String name, int number, String text) implements CustomPacketPayload {
    /**
     * Codes 0 to 3 cover contacts and messages, and 4 to 6 cover the bank; both groups share the
     * single action int.
     */
    public static final int ADD_CONTACT = 0, SMS = 1, DEL_CONTACT = 2, MARK_READ = 3;
    public static final int BANK_DEPOSIT = 4, BANK_WITHDRAW = 5, TRANSFER = 6;
    public static final Type<PhoneDataPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "phonedata"));
    /**
     * Unlike the persona payloads, every field here is required on read, so the sender must always
     * supply both strings.
     */
    public static final StreamCodec<FriendlyByteBuf, PhoneDataPayload> CODEC = StreamCodec.of(
            (b, p) -> { b.writeInt(p.action); Bufs.writeStr(b, p.name); b.writeInt(p.number); Bufs.writeStr(b, p.text); },
            b -> new PhoneDataPayload(b.readInt(), Bufs.readStr(b), b.readInt(), Bufs.readStr(b)));

    @Override public Type<PhoneDataPayload> type() { return TYPE; }
}
