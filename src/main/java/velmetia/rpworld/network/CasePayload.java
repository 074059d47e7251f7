/*
 * Carries a case view: its id, name, description, price, owned count, points, prize list, a list
 * of won integers, a pending price and a status. Prizes are flattened into pipe-separated strings
 * on write and parsed back leniently on read. The won list is written as a count followed by ints.
 * pending() reports whether any won entries arrived.
 */
package velmetia.rpworld.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record CasePayload(String id, String name, String description, int price,
        int owned, int points, List<Prize> prizes,
        List<Integer> won, int pendingPrice, String status) implements CustomPacketPayload {
    public static final Type<CasePayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "case"));
    public static final StreamCodec<FriendlyByteBuf, CasePayload> CODEC = StreamCodec.of(
            (buf, p) -> {
                Bufs.writeStr(buf, p.id);
                Bufs.writeStr(buf, p.name);
                Bufs.writeStr(buf, p.description);
                buf.writeInt(p.price);
                buf.writeInt(p.owned);
                buf.writeInt(p.points);
                buf.writeInt(p.prizes.size());
                for (Prize prize : p.prizes)
                    Bufs.writeStr(buf, prize.name() + "|" + prize.rarity() + "|" + prize.icon()
                            + "|" + prize.price());
                buf.writeInt(p.won.size());
                for (int i : p.won)
                    buf.writeInt(i);
                buf.writeInt(p.pendingPrice);
                Bufs.writeStr(buf, p.status);
            },
            buf -> {
                String id = Bufs.readStr(buf), name = Bufs.readStr(buf),
                        desc = Bufs.readStr(buf);
                int price = buf.readInt(), owned = buf.readInt(), points = buf.readInt();
                int pn = buf.readInt();
                List<Prize> prizes = new ArrayList<>();
                for (int i = 0; i < pn; i++) {
                    // Parsing is lenient: a missing or non-numeric rarity or price falls back to
                    // 0, and a missing icon becomes empty. For example, Sword|x gives parts of
                    // length 2, so rarity parse of x fails to 0, the icon is empty and the price
                    // is 0.
                    String[] parts = Bufs.readStr(buf).split("\\|");
                    int rarity = 0;
                    if (parts.length > 1) {
                        try {
                            rarity = Integer.parseInt(parts[1]);
                        } catch (NumberFormatException ignored) {
                        }
                    }
                    int sell = 0;
                    if (parts.length > 3) {
                        try {
                            sell = Integer.parseInt(parts[3]);
                        } catch (NumberFormatException ignored) {
                        }
                    }
                    prizes.add(new Prize(parts[0], rarity, parts.length > 2 ? parts[2] : "", sell));
                }
                // The won count precedes its ints. A count of zero leaves won empty, which makes
                // pending() return false.
                int wn = buf.readInt();
                List<Integer> won = new ArrayList<>();
                for (int i = 0; i < wn; i++)
                    won.add(buf.readInt());
                // pendingPrice and status are read last, after all won ints, matching the writer's
                // order.
                return new CasePayload(id, name, desc, price, owned, points, prizes, won,
                        buf.readInt(), Bufs.readStr(buf));
            });

    /**
     * True when the won list has at least one entry; pendingPrice plays no part in the result.
     */
    public boolean pending() {
        return !won.isEmpty();
    }

    @Override
    public Type<CasePayload> type() {
        return TYPE;
    }
    public record Prize(String name, int rarity, String icon, int price) {}
}
