// Stand-in for Forge's TickEvent: ServerTickEvent.Post runs at the end of each server tick.
package net.minecraftforge.event;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class TickEvent {
    public static class ServerTickEvent {
        public record Post(MinecraftServer server) {
            public static final EventBus<Post> BUS = new EventBus<>();
        }
    }
}
