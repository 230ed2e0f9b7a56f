/*
 * Carries the outcome of a config update back to the client: a success flag, the revision, the
 * config JSON, and two text fields for the message and the warnings. NeoForgePayloads builds it
 * from an UpdateResult. The composite codec writes and reads the fields in the order listed, and
 * passes them to the canonical constructor in that same order. Adding or reordering fields means
 * changing the record and the codec together.
 */
package net.zennovia.cropxp.neoforge.network;

import net.zennovia.cropxp.network.CropXPProtocol;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ConfigResultPayload(
        boolean success,
        long revision,
        String json,
        String message,
        String warnings
) implements CustomPacketPayload {
    /**
     * Length limit given to the string codec for message and warnings. NeoForgePayloads first
     * trims these fields to 8000 UTF-8 bytes, which also keeps them at or under 8000 characters
     * and so below this limit.
     */
    private static final int MESSAGE_LIMIT = 8192;
    public static final Type<ConfigResultPayload> TYPE = NeoForgePayloadType.create(CropXPProtocol.RESULT);
    /**
     * VAR_LONG keeps small revisions down to one or two bytes on the wire. The json field gets the
     * larger 65536 limit and is not trimmed before sending, so its length is bounded only by this
     * codec.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ConfigResultPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, ConfigResultPayload::success,
            ByteBufCodecs.VAR_LONG, ConfigResultPayload::revision,
            ByteBufCodecs.stringUtf8(65536), ConfigResultPayload::json,
            ByteBufCodecs.stringUtf8(MESSAGE_LIMIT), ConfigResultPayload::message,
            ByteBufCodecs.stringUtf8(MESSAGE_LIMIT), ConfigResultPayload::warnings,
            ConfigResultPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
