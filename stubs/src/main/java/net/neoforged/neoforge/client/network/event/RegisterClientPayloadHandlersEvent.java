// Stand-in for NeoForge's RegisterClientPayloadHandlersEvent: the client's handlers for payloads
// registered to go to the client.
package net.neoforged.neoforge.client.network.event;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RegisterClientPayloadHandlersEvent extends Event {
    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, IPayloadHandler<T> handler) {
        Connection.CLIENTBOUND.put(type.id(), PayloadRegistrar.handling(type, handler));
    }
}
