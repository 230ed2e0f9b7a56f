// Stand-in for Minecraft's ServerGamePacketListenerImpl: the server's side of a player's connection.
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.network.PacketListener;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl extends PacketListener {
    public final ServerPlayer player;

    public ServerGamePacketListenerImpl(Connection connection, ServerPlayer player) {
        super(connection);
        this.player = player;
    }
}
