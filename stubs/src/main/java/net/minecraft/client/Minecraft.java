// Stand-in for Minecraft's client: its player, its connection and the screen it shows.
package net.minecraft.client;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    private static Minecraft instance;

    public final Gui gui = new Gui(this);
    public final Player player;
    private final ClientPacketListener connection;

    public Minecraft(Player player, ClientPacketListener connection) {
        this.player = player;
        this.connection = connection;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Null while the client is in no world. */
    public ClientPacketListener getConnection() {
        return connection;
    }
}
