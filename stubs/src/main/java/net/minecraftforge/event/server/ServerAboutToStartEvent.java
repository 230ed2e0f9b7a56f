// Stand-in for Forge's ServerAboutToStartEvent.
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.bus.EventBus;

public record ServerAboutToStartEvent(MinecraftServer server) {
    public static final EventBus<ServerAboutToStartEvent> BUS = new EventBus<>();
}
