package net.zennovia.cropxp.neoforge;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

/**
 * NeoForge's entry point on both sides: the payloads on the mod bus, and the command, server
 * lifecycle and gameplay handlers on the game bus.
 */
@Mod("cropxp")
public final class NeoForgeCropXP {
	public NeoForgeCropXP(final IEventBus modEventBus) {
		NeoForgeNetworkRegistration.register(modEventBus);
		NeoForge.EVENT_BUS.register(new NeoForgeCommands());
		NeoForge.EVENT_BUS.register(new NeoForgeServerLifecycle());
		NeoForge.EVENT_BUS.register(new NeoForgeGameplayEvents());
	}
}
