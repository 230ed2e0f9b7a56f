// Stand-in for NeoForge's PayloadRegistrar: one codec for each payload id, whose handlers make
// the channels of each side. Clients without the channel may always join (optional), and every
// side runs the same version, so neither changes anything here.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.Connection;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class PayloadRegistrar {
    private static final Map<Identifier, StreamCodec<? super RegistryFriendlyByteBuf, ?>> CODECS = new HashMap<>();

    public PayloadRegistrar optional() {
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        register(type, codec);
        Connection.SERVERBOUND.put(type.id(), handling(type, handler));
        return this;
    }

    /** The client's handler comes from RegisterClientPayloadHandlersEvent. */
    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
        register(type, codec);
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        register(type, codec);
        Connection.CLIENTBOUND.put(type.id(), handling(type, handler));
        return this;
    }

    private static void register(CustomPacketPayload.Type<?> type, StreamCodec<? super RegistryFriendlyByteBuf, ?> codec) {
        if (CODECS.putIfAbsent(type.id(), codec) != null) {
            throw new IllegalStateException("Cannot register payload " + type.id() + " as it is already registered");
        }
    }

    /** Decodes a payload of the type and hands it to the handler with its context. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> Connection.Handler handling(CustomPacketPayload.Type<T> type, IPayloadHandler<T> handler) {
        return (receiver, buffer) -> handler.handle((T) CODECS.get(type.id()).decode(buffer), new IPayloadContext(receiver));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void send(Connection connection, CustomPacketPayload payload) {
        StreamCodec codec = CODECS.get(payload.type().id());
        connection.send(payload.type().id(), buffer -> codec.encode(buffer, payload));
    }
}
