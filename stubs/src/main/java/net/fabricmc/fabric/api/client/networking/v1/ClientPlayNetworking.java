// Stand-in for Fabric API's ClientPlayNetworking: the client's payload receivers and sending.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientPlayNetworking {
    private ClientPlayNetworking() {
    }

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        // The new receiver replaces any earlier one for the id, and true is returned anyway, while
        // Fabric API returns false and keeps the first.
        Connection.CLIENTBOUND.put(type.id(), (receiver, buffer) -> handler.receive(PayloadTypeRegistry.clientboundPlay().decode(type, buffer), new Context(Minecraft.getInstance())));
        return true;
    }

    /** Whether the server has a receiver for the type. */
    public static boolean canSend(CustomPacketPayload.Type<?> type) {
        return Minecraft.getInstance().getConnection().getConnection().hasChannel(type.id());
    }

    public static void send(CustomPacketPayload payload) {
        PayloadTypeRegistry.serverboundPlay().send(Minecraft.getInstance().getConnection().getConnection(), payload);
    }

    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public record Context(Minecraft client) {
    }
}
