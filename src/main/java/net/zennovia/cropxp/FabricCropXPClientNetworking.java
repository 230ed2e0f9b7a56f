/*
 * Client side of the configuration exchange. registerClient routes incoming snapshot payloads to
 * the config screen and routes result payloads to its save handler, and requestSnapshot and
 * sendUpdate send the two serverbound payloads. Both senders check canSend first, so a server
 * without the channel gives false or a local failure result instead of a packet.
 */
package net.zennovia.cropxp;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.zennovia.cropxp.client.FabricConfigScreenController;

public final class FabricCropXPClientNetworking {
    private FabricCropXPClientNetworking() {}

    public static void registerClient() {
        ClientPlayNetworking.registerGlobalReceiver(
            FabricCropXPNetworking.SnapshotPayload.ID,
            (payload, context) -> FabricConfigScreenController.openSnapshot(
                payload.json(),
                payload.revision(),
                payload.canEdit(),
                payload.warnings(),
                payload.unavailableReason()
            )
        );
        ClientPlayNetworking.registerGlobalReceiver(
            FabricCropXPNetworking.ResultPayload.ID,
            (payload, context) -> FabricConfigScreenController.handleSaveResult(payload.success(), payload.message())
        );
    }

    /**
     * Returns false and sends nothing when the server has not registered the request channel.
     */
    public static boolean requestSnapshot() {
        if (!ClientPlayNetworking.canSend(FabricCropXPNetworking.RequestPayload.ID)) {
            return false;
        }
        ClientPlayNetworking.send(FabricCropXPNetworking.RequestPayload.INSTANCE);
        return true;
    }

    /**
     * revision is passed back with the JSON, and the server hands both to applyUpdate.
     */
    public static void sendUpdate(final long revision, final String json) {
        if (!ClientPlayNetworking.canSend(FabricCropXPNetworking.UpdatePayload.ID)) {
            // Reports through the same path as a server reply, so the screen sees a failed save.
            FabricConfigScreenController.handleSaveResult(false, "The server does not accept CropXP configuration updates.");
            return;
        }
        ClientPlayNetworking.send(new FabricCropXPNetworking.UpdatePayload(revision, json));
    }
}
