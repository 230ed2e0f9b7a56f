// Stand-in for Minecraft's packet listeners: the side of a connection the game handles packets on.
package net.minecraft.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public abstract class PacketListener {
    private final Connection connection;

    protected PacketListener(Connection connection) {
        this.connection = connection;
        connection.listener = this;
    }

    public Connection getConnection() {
        return connection;
    }

    public boolean hasChannel(CustomPacketPayload.Type<?> type) {
        return connection.hasChannel(type.id());
    }
}
