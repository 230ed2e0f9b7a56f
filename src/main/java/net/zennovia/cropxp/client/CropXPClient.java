/*
 * Client entry point that registers CropXP's client networking and clears the config screen
 * controller's remembered parent screens whenever the client disconnects.
 */
package net.zennovia.cropxp.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.zennovia.cropxp.FabricCropXPClientNetworking;

public final class CropXPClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        FabricCropXPClientNetworking.registerClient();
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) ->
                FabricConfigScreenController.clear());
    }
}
