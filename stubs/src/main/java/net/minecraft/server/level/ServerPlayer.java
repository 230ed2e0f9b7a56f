// Stand-in for Minecraft's ServerPlayer: the player as the server sees it.
package net.minecraft.server.level;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl connection;
    /** 4 is the owner's level (operators and the single-player owner); 0 a plain player. */
    public int permissionLevel = 4;

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public PermissionSet permissions() {
        return new PermissionSet(permissionLevel);
    }
}
