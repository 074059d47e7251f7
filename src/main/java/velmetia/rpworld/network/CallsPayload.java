/*
 * Sends the call log as a count followed by each entry's name, number, type and time. Each
 * CallEntry is rebuilt on decode.
 */
package velmetia.rpworld.network;

import velmetia.rpworld.phone.CallEntry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** The call log entries. */
public record CallsPayload(List<CallEntry> calls) implements CustomPacketPayload {
	public static final Type<CallsPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("rpworld", "calls"));

	public static final StreamCodec<FriendlyByteBuf, CallsPayload> CODEC = StreamCodec.of(
			(buf, p) -> {
				buf.writeInt(p.calls.size());
				// Each entry is written as a string, an int, an int and a long. The decoder passes
				// its reads to the CallEntry constructor positionally, left to right. Its
				// parameters therefore have to line up with name, number, type and time for a call
				// to come back unchanged.
				for (CallEntry c : p.calls) {
					Bufs.writeStr(buf, c.name);
					buf.writeInt(c.number);
					buf.writeInt(c.type);
					buf.writeLong(c.time);
				}
			},
			buf -> {
				int size = buf.readInt();
				List<CallEntry> list = new ArrayList<>();
				for (int i = 0; i < size; i++)
					list.add(new CallEntry(Bufs.readStr(buf), buf.readInt(), buf.readInt(), buf.readLong()));
				return new CallsPayload(list);
			});

	@Override
	public Type<CallsPayload> type() { return TYPE; }
}
