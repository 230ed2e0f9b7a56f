/*
 * Registers the mod's four configuration payloads under the shared protocol version. Request and
 * update messages travel to the server and are handled by NeoForgeServerNetwork. Snapshot and
 * result messages travel to the client.
 */
package net.zennovia.cropxp.neoforge;

import net.zennovia.cropxp.neoforge.network.ConfigRequestPayload;
import net.zennovia.cropxp.neoforge.network.ConfigResultPayload;
import net.zennovia.cropxp.neoforge.network.ConfigSnapshotPayload;
import net.zennovia.cropxp.neoforge.network.ConfigUpdatePayload;
import net.zennovia.cropxp.neoforge.network.NeoForgeServerNetwork;
import net.zennovia.cropxp.network.CropXPProtocol;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class NeoForgeNetworkRegistration {
	private NeoForgeNetworkRegistration() {
	}

	public static void register(final IEventBus modEventBus) {
		// Payloads can only be registered while RegisterPayloadHandlersEvent fires, so this method
		// just adds a listener for it.
		modEventBus.addListener(NeoForgeNetworkRegistration::registerPayloads);
	}

	private static void registerPayloads(final RegisterPayloadHandlersEvent event) {
		// Optional lets clients without the mod connect, which is why the config command checks
		// hasChannel.
		final PayloadRegistrar registrar = event.registrar(CropXPProtocol.VERSION).optional();
		registrar.playToServer(ConfigRequestPayload.TYPE, ConfigRequestPayload.STREAM_CODEC, NeoForgeServerNetwork::handleRequest);
		registrar.playToServer(ConfigUpdatePayload.TYPE, ConfigUpdatePayload.STREAM_CODEC, NeoForgeServerNetwork::handleUpdate);
		// Client-bound payloads are registered here with codecs only, and no handler is attached
		// on this side.
		registrar.playToClient(ConfigSnapshotPayload.TYPE, ConfigSnapshotPayload.STREAM_CODEC);
		registrar.playToClient(ConfigResultPayload.TYPE, ConfigResultPayload.STREAM_CODEC);
	}
}
