// Stand-in for Fabric API's PayloadTypeRegistry: the codec of each payload type, by direction.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.network.Connection;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry SERVERBOUND = new PayloadTypeRegistry();
    private static final PayloadTypeRegistry CLIENTBOUND = new PayloadTypeRegistry();

    private final Map<Identifier, StreamCodec<? super RegistryFriendlyByteBuf, ?>> codecs = new HashMap<>();

    public static PayloadTypeRegistry serverboundPlay() {
        return SERVERBOUND;
    }

    public static PayloadTypeRegistry clientboundPlay() {
        return CLIENTBOUND;
    }

    /**
     * Nothing is returned here, while Fabric API returns the type paired with its codec.
     */
    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
        if (codecs.putIfAbsent(type.id(), codec) != null) {
            throw new IllegalArgumentException("Packet type " + type.id() + " is already registered!");
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void send(Connection connection, CustomPacketPayload payload) {
        StreamCodec codec = Objects.requireNonNull(codecs.get(payload.type().id()), () -> "Payload type not registered: " + payload.type().id());
        connection.send(payload.type().id(), buffer -> codec.encode(buffer, payload));
    }

    @SuppressWarnings("unchecked")
    public <T extends CustomPacketPayload> T decode(CustomPacketPayload.Type<T> type, RegistryFriendlyByteBuf buffer) {
        return (T) codecs.get(type.id()).decode(buffer);
    }
}
