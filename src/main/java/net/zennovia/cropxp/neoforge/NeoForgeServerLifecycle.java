/*
 * Sets up the shared CropXP services when a server is about to start. It passes in the NeoForge
 * config directory, the NeoForge crop config checker, and a logger that prints service messages as
 * prefixed warnings.
 */
package net.zennovia.cropxp.neoforge;

import com.mojang.logging.LogUtils;

import net.zennovia.cropxp.CropXPServices;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;

import org.slf4j.Logger;

public final class NeoForgeServerLifecycle {
	private static final Logger LOGGER = LogUtils.getLogger();

	@SubscribeEvent
	public void onServerAboutToStart(final ServerAboutToStartEvent event) {
		CropXPServices.initialize(
			FMLPaths.CONFIGDIR.get(),
			new NeoForgeCropConfigEnvironment(),
			message -> LOGGER.warn("[CropXP] {}", message)
		);
	}
}
