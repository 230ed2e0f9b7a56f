/*
 * Carries config traffic between this client and the server over custom payload channels, and
 * routes the server's replies into the config screen. The two send methods first check the current
 * connection. They return false instead of sending when there is no connection or the server has
 * not announced the matching channel, and the screen turns that into an unavailable or failed
 * status. The incoming handlers exist only after register has added the listener to the mod bus,
 * which CropXPClient does at construction.
 */
package net.zennovia.cropxp.neoforge.client;

import net.zennovia.cropxp.neoforge.client.gui.CropXPConfigScreen;
import net.zennovia.cropxp.neoforge.network.ConfigRequestPayload;
import net.zennovia.cropxp.neoforge.network.ConfigResultPayload;
import net.zennovia.cropxp.neoforge.network.ConfigSnapshotPayload;
import net.zennovia.cropxp.neoforge.network.ConfigUpdatePayload;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.client.network.event.RegisterClientPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class NeoForgeClientTransport {
    private NeoForgeClientTransport() {
    }

    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(NeoForgeClientTransport::registerClientHandlers);
    }

    public static boolean requestConfig() {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        if (connection == null || !connection.hasChannel(ConfigRequestPayload.TYPE))
            return false;
        ClientPacketDistributor.sendToServer(ConfigRequestPayload.INSTANCE);
        return true;
    }

    /**
     * revision is the model's revision from its last snapshot or result; it travels unchanged
     * alongside the canonical JSON.
     */
    public static boolean sendUpdate(long revision, String json) {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        if (connection == null || !connection.hasChannel(ConfigUpdatePayload.TYPE))
            return false;
        ClientPacketDistributor.sendToServer(new ConfigUpdatePayload(revision, json));
        return true;
    }

    /**
     * Each handler ignores the context and calls a static receiver on the screen, which acts on
     * whatever screen is showing when the payload arrives.
     */
    private static void registerClientHandlers(RegisterClientPayloadHandlersEvent event) {
        event.register(
                ConfigSnapshotPayload.TYPE,
                (ConfigSnapshotPayload payload, IPayloadContext ignoredContext) -> CropXPConfigScreen.receiveSnapshot(
                        payload.revision(),
                        payload.canEdit(),
                        payload.json(),
                        payload.warnings(),
                        payload.unavailableReason()));
        // Results reach only an open server-mode screen; receiveResult drops them otherwise.
        event.register(
                ConfigResultPayload.TYPE,
                (ConfigResultPayload payload, IPayloadContext ignoredContext) -> CropXPConfigScreen.receiveResult(
                        payload.success(),
                        payload.revision(),
                        payload.json(),
                        payload.message(),
                        payload.warnings()));
    }
}
