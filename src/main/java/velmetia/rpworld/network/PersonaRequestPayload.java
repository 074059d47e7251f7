/*
 * Carries a filled-in persona form: gender and age as ints, then the look, first name, last name,
 * nation and bio as strings. The first three fields are required when reading, and the last four
 * are optional.
 */
package velmetia.rpworld.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Persona creation form submission. */
public record PersonaRequestPayload(int gender, int age, String look, String firstName, String lastName, String nation, String bio)
        implements CustomPacketPayload {
    public static final Type<PersonaRequestPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "persona_req"));
    /**
     * Constructor arguments are evaluated left to right, so the reads happen in field order. Each
     * of the four strings after look falls back to "" once no bytes remain, so a buffer that ends
     * after look gives empty names, nation and bio.
     */
    public static final StreamCodec<FriendlyByteBuf, PersonaRequestPayload> CODEC = StreamCodec.of(
            (b, p) -> {
                b.writeInt(p.gender); b.writeInt(p.age); Bufs.writeStr(b, p.look);
                Bufs.writeStr(b, p.firstName); Bufs.writeStr(b, p.lastName);
                Bufs.writeStr(b, p.nation); Bufs.writeStr(b, p.bio);
            },
            b -> new PersonaRequestPayload(b.readInt(), b.readInt(), Bufs.readStr(b),
                    b.isReadable() ? Bufs.readStr(b) : "", b.isReadable() ? Bufs.readStr(b) : "",
                    b.isReadable() ? Bufs.readStr(b) : "", b.isReadable() ? Bufs.readStr(b) : ""));

    @Override public Type<PersonaRequestPayload> type() { return TYPE; }
}
