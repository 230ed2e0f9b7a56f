// Stand-in for NeoForge's IPayloadContext (an interface there, one class here): who sent a
// payload, the listener it arrived on, and replies on the same connection.
package net.neoforged.neoforge.network.handling;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class IPayloadContext {
    private final Connection connection;

    public IPayloadContext(Connection connection) {
        this.connection = connection;
    }

    public PacketListener listener() {
        return connection.listener;
    }

    public Player player() {
        return connection.listener instanceof ServerGamePacketListenerImpl server ? server.player : Minecraft.getInstance().player;
    }

    public void reply(CustomPacketPayload payload) {
        PayloadRegistrar.send(connection, payload);
    }
}
