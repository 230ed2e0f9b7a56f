package net.zennovia.cropxp.neoforge;

import net.zennovia.cropxp.neoforge.network.ConfigResultPayload;
import net.zennovia.cropxp.neoforge.network.ConfigSnapshotPayload;
import net.zennovia.cropxp.network.CropXPProtocol;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Registers only the client-bound config payload types on a dedicated server, with handlers
 * that do nothing.
 */
public final class CropXPDedicatedNetwork {
    public CropXPDedicatedNetwork(IEventBus modEventBus, ModContainer ignored) {
        modEventBus.addListener(CropXPDedicatedNetwork::registerClientbound);
    }

    private static void registerClientbound(RegisterPayloadHandlersEvent event) {
        // optional() lets clients without this mod still connect; the version is compared
        // during network negotiation, so change it on both sides together.
        PayloadRegistrar registrar = event.registrar(CropXPProtocol.VERSION).optional();
        // The server only sends these payloads, so the handlers stay empty; registering is still
        // needed for the codec to encode them.
        registrar.playToClient(ConfigSnapshotPayload.TYPE, ConfigSnapshotPayload.STREAM_CODEC, (ConfigSnapshotPayload payload, IPayloadContext context) -> {});
        registrar.playToClient(ConfigResultPayload.TYPE, ConfigResultPayload.STREAM_CODEC, (ConfigResultPayload payload, IPayloadContext context) -> {});
    }
}
