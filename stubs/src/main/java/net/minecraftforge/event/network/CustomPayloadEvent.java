// Stand-in for Forge's CustomPayloadEvent: the context a received packet is handled in.
package net.minecraftforge.event.network;

import net.minecraft.server.level.ServerPlayer;

public class CustomPayloadEvent {
    public static class Context {
        private final ServerPlayer sender;
        private boolean packetHandled;

        /** The sender is null for a packet the client received. */
        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        public ServerPlayer getSender() {
            return sender;
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }
    }
}
