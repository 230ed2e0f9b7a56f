// Stand-in for Minecraft's ClientPacketListener: the client's side of its connection.
package net.minecraft.client.multiplayer;

import net.minecraft.network.Connection;
import net.minecraft.network.PacketListener;

public class ClientPacketListener extends PacketListener {
    public ClientPacketListener(Connection connection) {
        super(connection);
    }
}
