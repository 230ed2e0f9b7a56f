// Stand-in for NeoForge's ClientPacketDistributor.
package net.neoforged.neoforge.client.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ClientPacketDistributor {
    private ClientPacketDistributor() {
    }

    /**
     * This stub takes one payload, while NeoForge's version also accepts more payloads after it.
     */
    public static void sendToServer(CustomPacketPayload payload) {
        PayloadRegistrar.send(Minecraft.getInstance().getConnection().getConnection(), payload);
    }
}
