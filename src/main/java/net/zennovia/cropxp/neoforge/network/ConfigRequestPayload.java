/*
 * Empty request payload with no fields. Its unit codec writes nothing and decodes to the shared
 * INSTANCE, so only its channel type, built from the request ID, tells the server what is being
 * asked for.
 */
package net.zennovia.cropxp.neoforge.network;

import net.zennovia.cropxp.network.CropXPProtocol;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ConfigRequestPayload() implements CustomPacketPayload {
    public static final ConfigRequestPayload INSTANCE = new ConfigRequestPayload();
    public static final Type<ConfigRequestPayload> TYPE = NeoForgePayloadType.create(CropXPProtocol.REQUEST);
    /**
     * Encoding writes zero bytes and decoding hands back INSTANCE, which is enough because the
     * record holds no state that could differ between instances.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ConfigRequestPayload> STREAM_CODEC = StreamCodec.unit(INSTANCE);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
