// Stand-in for Minecraft's Player: game mode, level and chat.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public class Player {
    private final UUID uuid = UUID.randomUUID();
    private final Level level;
    /** survival, creative, adventure or spectator. */
    public String gameMode = "survival";

    public Player(Level level) {
        this.level = level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Level level() {
        return level;
    }

    public boolean isCreative() {
        return gameMode.equals("creative");
    }

    public boolean isSpectator() {
        return gameMode.equals("spectator");
    }

    /**
     * This stub prints to standard output, while Minecraft's server player sends the message to
     * that player's chat.
     */
    public void sendSystemMessage(Component message) {
        System.out.println("[chat] " + message.getString());
    }
}
