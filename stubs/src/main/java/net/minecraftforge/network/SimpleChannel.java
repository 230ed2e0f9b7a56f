// Stand-in for Forge's SimpleChannel: messages on one channel, each written as its registered id
// followed by what its encoder writes.
package net.minecraftforge.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraftforge.event.network.CustomPayloadEvent;

public final class SimpleChannel {
    private final Identifier name;
    private final Map<Integer, Message<?>> byId = new HashMap<>();
    private final Map<Class<?>, Integer> ids = new HashMap<>();

    SimpleChannel(Identifier name) {
        this.name = name;
    }

    public <T> MessageBuilder<T> messageBuilder(Class<T> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(type, id, direction);
    }

    /** Whether the far end of the connection has this channel. */
    public boolean isRemotePresent(Connection connection) {
        return connection.hasChannel(name);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void send(Object message, PacketDistributor.PacketTarget target) {
        int id = ids.get(message.getClass());
        BiConsumer encoder = byId.get(id).encoder();
        target.connection().send(name, buffer -> {
            buffer.writeVarInt(id);
            encoder.accept(message, buffer);
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void receive(Connection receiver, RegistryFriendlyByteBuf buffer) {
        Message message = byId.get(buffer.readVarInt());
        ServerGamePacketListenerImpl server = receiver.listener instanceof ServerGamePacketListenerImpl listener ? listener : null;
        message.consumer().accept(message.decoder().apply(buffer), new CustomPayloadEvent.Context(server == null ? null : server.player));
    }

    private record Message<T>(BiConsumer<T, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, T> decoder,
            BiConsumer<T, CustomPayloadEvent.Context> consumer) {
    }

    public final class MessageBuilder<T> {
        private final Class<T> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<T, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, T> decoder;
        private BiConsumer<T, CustomPayloadEvent.Context> consumer;

        private MessageBuilder(Class<T> type, int id, NetworkDirection direction) {
            this.type = type;
            this.id = id;
            this.direction = direction;
        }

        public MessageBuilder<T> encoder(BiConsumer<T, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<T> decoder(Function<FriendlyByteBuf, T> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<T> consumerMainThread(BiConsumer<T, CustomPayloadEvent.Context> consumer) {
            // This stub stores the consumer and receive calls it at once, while Forge's
            // consumerMainThread queues it onto the main thread and marks the packet handled.
            this.consumer = consumer;
            return this;
        }

        /** The receiving side gets this channel. */
        public void add() {
            byId.put(id, new Message<>(encoder, decoder, consumer));
            ids.put(type, id);
            (direction == NetworkDirection.PLAY_TO_SERVER ? Connection.SERVERBOUND : Connection.CLIENTBOUND).put(name, SimpleChannel.this::receive);
        }
    }
}
