// Stand-in for Fabric API's ServerPlayNetworking: the server's payload receivers and sending.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {
    }

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        // The new receiver replaces any earlier one for the id, and true is returned anyway, while
        // Fabric API returns false and keeps the first.
        Connection.SERVERBOUND.put(type.id(), (receiver, buffer) -> handler.receive(
                PayloadTypeRegistry.serverboundPlay().decode(type, buffer),
                new Context(((ServerGamePacketListenerImpl) receiver.listener).player)));
        return true;
    }

    /** Whether the player's client has a receiver for the type. */
    public static boolean canSend(ServerPlayer player, CustomPacketPayload.Type<?> type) {
        return player.connection.getConnection().hasChannel(type.id());
    }

    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        PayloadTypeRegistry.clientboundPlay().send(player.connection.getConnection(), payload);
    }

    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public record Context(ServerPlayer player) {
    }
}
