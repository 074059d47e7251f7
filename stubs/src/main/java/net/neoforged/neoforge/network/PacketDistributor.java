// Stand-in for NeoForge's PacketDistributor: sends a payload to the stand-in server, which prints it.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import standin.Host;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    /** Encodes the payload with its registered codec; the server side decodes it and the result is printed. */
    @SuppressWarnings("unchecked")
    public static void sendToServer(CustomPacketPayload payload) {
        PayloadRegistrar.Channel<?> channel = PayloadRegistrar.TO_SERVER.get(payload.type().id());
        if (channel == null) {
            throw new UnsupportedOperationException("Payload " + payload.type().id() + " is not registered to the server");
        }
        StreamCodec<? super FriendlyByteBuf, CustomPacketPayload> codec =
                (StreamCodec<? super FriendlyByteBuf, CustomPacketPayload>) channel.codec();
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        codec.encode(buf, payload);
        Host.log("send " + payload.type().id() + " " + codec.decode(buf));
    }
}
