// Stand-in for NeoForge's PayloadRegistrar: keeps each payload id's codec and client handler for the stand-in connection.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    /** A registered channel: how its payload is written and read, and who handles it on this side. */
    public record Channel<T extends CustomPacketPayload>(StreamCodec<? super FriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler) {
    }

    public static final Map<ResourceLocation, Channel<?>> TO_CLIENT = new HashMap<>();
    public static final Map<ResourceLocation, Channel<?>> TO_SERVER = new HashMap<>();

    /**
     * The version is ignored here, while NeoForge records it with each payload registered through
     * the registrar.
     */
    public PayloadRegistrar(String version) {
    }

    /**
     * Changes nothing here, unlike NeoForge, which returns a registrar whose payloads the other
     * side need not have.
     */
    public PayloadRegistrar optional() {
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        put(TO_CLIENT, type, new Channel<>(codec, handler));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        put(TO_SERVER, type, new Channel<>(codec, handler));
        return this;
    }

    private static void put(Map<ResourceLocation, Channel<?>> map, CustomPacketPayload.Type<?> type, Channel<?> c) {
        if (map.putIfAbsent(type.id(), c) != null) {
            throw new IllegalStateException("Payload already registered: " + type.id());
        }
    }
}
