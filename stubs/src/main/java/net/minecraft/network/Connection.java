// Stand-in for Minecraft's network connection: one end of the link between the server and a
// client. Payloads go through their codecs into bytes and wait in flight until delivered.
package net.minecraft.network;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import io.netty.buffer.Unpooled;
import net.minecraft.resources.Identifier;

public final class Connection {
    /** The channels the server receives on, and those a client with the mod receives on. */
    public static final Map<Identifier, Handler> SERVERBOUND = new LinkedHashMap<>();
    public static final Map<Identifier, Handler> CLIENTBOUND = new LinkedHashMap<>();
    private static final Deque<Runnable> IN_FLIGHT = new ArrayDeque<>();

    private final Map<Identifier, Handler> handlers;
    private Connection peer;
    public PacketListener listener;

    private Connection(Map<Identifier, Handler> handlers) {
        this.handlers = handlers;
    }

    /** The server's end and the client's end of one link; a client without the mod has no channel. */
    public static Connection[] pair(boolean clientHasMod) {
        Connection server = new Connection(SERVERBOUND);
        Connection client = new Connection(clientHasMod ? CLIENTBOUND : Map.of());
        server.peer = client;
        client.peer = server;
        return new Connection[] {server, client};
    }

    /** Whether the far end receives on the channel. */
    public boolean hasChannel(Identifier channel) {
        return peer.handlers.containsKey(channel);
    }

    public void send(Identifier channel, Consumer<RegistryFriendlyByteBuf> writer) {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        writer.accept(buffer);
        IN_FLIGHT.add(() -> {
            Handler handler = peer.handlers.get(channel);
            if (handler == null) {
                System.out.println("[network] dropped a packet on " + channel + ": the receiver has no such channel");
            } else {
                handler.handle(peer, buffer);
            }
        });
    }

    /** Delivers every packet in flight, and those that their handlers send in turn. */
    public static void deliverAll() {
        while (!IN_FLIGHT.isEmpty()) {
            IN_FLIGHT.poll().run();
        }
    }

    public interface Handler {
        void handle(Connection receiver, RegistryFriendlyByteBuf buffer);
    }
}
