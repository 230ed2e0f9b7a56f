// Stand-in for Minecraft's server: one level, its players, dedicated or single-player.
package net.minecraft.server;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final boolean dedicated;
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList();

    public MinecraftServer(boolean dedicated) {
        this.dedicated = dedicated;
    }

    public boolean isDedicatedServer() {
        return dedicated;
    }

    /**
     * Only the overworld exists here, so any other dimension gives null.
     */
    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return dimension.equals(Level.OVERWORLD) ? overworld : null;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }
}
