/*
 * Carries jobs-menu contents whose layout depends on the mode. After the mode int and the title,
 * mode 1 writes three coordinates and no lines. Mode 2 writes one extra int before a counted list
 * of lines. Any other mode writes only the counted list.
 */
package velmetia.rpworld.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Jobs menu contents. Mode 1 carries only a position (x, y, z); mode 2 carries a metres value
 * in x ahead of the lines; other modes carry just the lines.
 */
public record JobsPayload(int mode, String title, List<String> lines, int x, int y, int z)
        implements CustomPacketPayload {
    public static final Type<JobsPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "jobs_menu"));
    public static final StreamCodec<FriendlyByteBuf, JobsPayload> CODEC = StreamCodec.of(
            (b, p) -> {
                b.writeInt(p.mode);
                Bufs.writeStr(b, p.title);
                // Mode 1 skips the lines entirely, so the decoder returns an empty immutable list
                // for it.
                if (p.mode == 1) {
                    b.writeInt(p.x);
                    b.writeInt(p.y);
                    b.writeInt(p.z);
                } else {
                    // In mode 2 the x field is reused for the extra value. For example, mode 2
                    // with x 150 and lines ["a"] encodes as 2, the title, 150, 1, "a".
                    if (p.mode == 2) {
                        b.writeInt(p.x); // metres
                    }
                    b.writeInt(p.lines.size());
                    for (String s : p.lines) {
                        Bufs.writeStr(b, s);
                    }
                }
            },
            b -> {
                int mode = b.readInt();
                String title = Bufs.readStr(b);
                if (mode == 1) {
                    return new JobsPayload(mode, title, List.of(), b.readInt(), b.readInt(), b.readInt());
                }
                // Outside mode 2 no extra int was sent, so 0 is used here. The decoder also sets y
                // and z to 0 for every mode other than 1, whatever the sender held.
                int metres = mode == 2 ? b.readInt() : 0;
                List<String> l = new ArrayList<>();
                int n = b.readInt();
                for (int i = 0; i < n; i++) {
                    l.add(Bufs.readStr(b));
                }
                return new JobsPayload(mode, title, l, metres, 0, 0);
            });

    @Override
    public Type<JobsPayload> type() {
        return TYPE;
    }
}
