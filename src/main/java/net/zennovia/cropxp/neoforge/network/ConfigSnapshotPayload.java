/*
 * Server-to-client view of the config: its revision, whether the player may edit it, the JSON
 * itself, joined warnings, and an unavailableReason that NeoForgePayloads sends as an empty string
 * when there is none. It is sent in reply to a ConfigRequestPayload. The revision is what a later
 * ConfigUpdatePayload sends back. The codec lists the fields in record order, and that order
 * defines the wire layout.
 */
package net.zennovia.cropxp.neoforge.network;

import net.zennovia.cropxp.network.CropXPProtocol;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ConfigSnapshotPayload(
        long revision,
        boolean canEdit,
        String json,
        String warnings,
        String unavailableReason
) implements CustomPacketPayload {
    /**
     * Shared limit for warnings and unavailableReason. The builder trims both to 8000 UTF-8 bytes
     * beforehand, so both stay within it.
     */
    private static final int MESSAGE_LIMIT = 8192;
    public static final Type<ConfigSnapshotPayload> TYPE = NeoForgePayloadType.create(CropXPProtocol.SNAPSHOT);
    /**
     * The entries must follow the record's component order, because the composite passes the
     * decoded values positionally to ConfigSnapshotPayload::new.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ConfigSnapshotPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_LONG, ConfigSnapshotPayload::revision,
            ByteBufCodecs.BOOL, ConfigSnapshotPayload::canEdit,
            ByteBufCodecs.stringUtf8(65536), ConfigSnapshotPayload::json,
            ByteBufCodecs.stringUtf8(MESSAGE_LIMIT), ConfigSnapshotPayload::warnings,
            ByteBufCodecs.stringUtf8(MESSAGE_LIMIT), ConfigSnapshotPayload::unavailableReason,
            ConfigSnapshotPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
