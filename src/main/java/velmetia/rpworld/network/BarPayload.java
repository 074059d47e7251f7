package velmetia.rpworld.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Server→client bar state. The decoded layout depends on {@code mode}: 0 = menu (title, price, seconds, cash, lines),
 * 1 = name with image and sound in lines plus seconds, 2 = sound in title and volume in price, 3 = bonus lines only.
 */
public record BarPayload(int mode, String title, int price, int seconds, int cash,
						 List<String> lines) implements CustomPacketPayload {

	public static final Type<BarPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "bar"));

	/**
	 * The encoder always writes the full menu layout whatever the mode; only the decoder branches
	 * on it.
	 */
	public static final StreamCodec<FriendlyByteBuf, BarPayload> CODEC = StreamCodec.of(
			(buf, p) -> {
				buf.writeInt(p.mode);
				Bufs.writeStr(buf, p.title);
				buf.writeInt(p.price);
				buf.writeInt(p.seconds);
				buf.writeInt(p.cash);
				buf.writeInt(p.lines.size());
				for (String s : p.lines) Bufs.writeStr(buf, s);
			},
			buf -> {
				int mode = buf.readInt();
				// Decoding stops after the volume; seconds and cash come back as 0 and lines as an
				// immutable empty list.
				if (mode == 2) {
					// title carries the sound, price the volume
					String sound = Bufs.readStr(buf);
					int volume = buf.readInt();
					return new BarPayload(2, sound, volume, 0, 0, java.util.List.of());
				}
				if (mode == 3) {
					// Title, price, seconds and cash are read and dropped only to advance to the
					// line count.
					Bufs.readStr(buf); // title unused
					buf.readInt();
					buf.readInt();
					buf.readInt(); // price/seconds/cash unused
					int n = buf.readInt();
					java.util.List<String> lines = new java.util.ArrayList<>();
					for (int i = 0; i < n; i++) lines.add(Bufs.readStr(buf));
					return new BarPayload(3, "", 0, 0, 0, lines);
				}
				if (mode == 1) {
					// lines = { image, sound }
					String name = Bufs.readStr(buf);
					String image = Bufs.readStr(buf);
					String sound = Bufs.readStr(buf);
					int seconds = buf.readInt();
					return new BarPayload(1, name, 0, seconds, 0, java.util.List.of(image, sound));
				}
				// Any mode other than 1, 2 or 3 decodes as a menu and is returned with mode 0.
				String title = Bufs.readStr(buf);
				int price = buf.readInt();
				int seconds = buf.readInt();
				int cash = buf.readInt();
				int n = buf.readInt();
				java.util.List<String> lines = new java.util.ArrayList<>();
				for (int i = 0; i < n; i++) lines.add(Bufs.readStr(buf));
				return new BarPayload(0, title, price, seconds, cash, lines);
			});

	@Override
	public Type<BarPayload> type() { return TYPE; }
}
