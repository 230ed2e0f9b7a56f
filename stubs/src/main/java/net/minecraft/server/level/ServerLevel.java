// Stand-in for Minecraft's ServerLevel: a level on the server, where XP orbs are spawned.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    /** The XP orbs spawned so far, as "amount at x y z". */
    public final List<String> orbs = new ArrayList<>();

    public ServerLevel(MinecraftServer server) {
        super(server);
    }
}
