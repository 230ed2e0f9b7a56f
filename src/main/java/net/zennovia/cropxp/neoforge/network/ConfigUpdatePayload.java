/*
 * Client-to-server request to replace the config with new JSON. It carries the revision the client
 * last saw, so the server's config manager can compare it with the current one. The codec writes
 * the revision as a variable-length long, then the JSON with a 65536 limit.
 */
package net.zennovia.cropxp.neoforge.network;

import net.zennovia.cropxp.network.CropXPProtocol;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ConfigUpdatePayload(
        long revision,
        String json
) implements CustomPacketPayload {
    public static final Type<ConfigUpdatePayload> TYPE = NeoForgePayloadType.create(CropXPProtocol.UPDATE);
    /**
     * Field order here sets the wire layout and must match the record's constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ConfigUpdatePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_LONG, ConfigUpdatePayload::revision,
            ByteBufCodecs.stringUtf8(65536), ConfigUpdatePayload::json,
            ConfigUpdatePayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
