/*
 * Defines the four cropxp play payloads and the server's handling of them. The client sends
 * config_request, and the server answers with config_snapshot, which carries the config JSON, a
 * revision, the edit permission, newline-joined warnings and an optional unavailable reason. The
 * client sends config_update with a revision and JSON, and the server answers with config_result.
 * registerServer registers the codecs for both directions and the server receivers. Each codec
 * reads fields in exactly the order it writes them, and strings are capped at 65536 characters.
 */
package net.zennovia.cropxp;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.zennovia.cropxp.config.CropXPConfigManager;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public final class FabricCropXPNetworking {
    private FabricCropXPNetworking() {}

    /**
     * Registers the clientbound types too, since a payload type has to be registered before it can
     * be sent or received.
     */
    public static void registerServer() {
        PayloadTypeRegistry.serverboundPlay().register(RequestPayload.ID, RequestPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(UpdatePayload.ID, UpdatePayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(SnapshotPayload.ID, SnapshotPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(ResultPayload.ID, ResultPayload.CODEC);

        ServerPlayNetworking.registerGlobalReceiver(RequestPayload.ID, (payload, context) -> sendSnapshot(context.player()));
        ServerPlayNetworking.registerGlobalReceiver(
            UpdatePayload.ID,
            (payload, context) -> handleUpdate(context.player(), payload.revision(), payload.json())
        );
    }

    /**
     * Returns false without building a snapshot when the player's client cannot receive one; the
     * snapshot is built with that player's edit permission.
     */
    public static boolean sendSnapshot(final ServerPlayer player) {
        if (!ServerPlayNetworking.canSend(player, SnapshotPayload.ID)) {
            return false;
        }
        final CropXPConfigManager.Snapshot snapshot = CropXPServices.config()
            .snapshot(FabricPermissions.canEdit(player));
        ServerPlayNetworking.send(
            player,
            new SnapshotPayload(
                snapshot.json(),
                snapshot.revision(),
                snapshot.canEdit(),
                String.join("\n", snapshot.warnings()),
                snapshot.unavailableReason()
            )
        );
        return true;
    }

    /**
     * Checked before anything is applied, so an update from a client that cannot receive the
     * result leaves the config unchanged.
     */
    private static void handleUpdate(final ServerPlayer player, final long revision, final String json) {
        if (!ServerPlayNetworking.canSend(player, ResultPayload.ID)) {
            return;
        }
        final CropXPConfigManager.UpdateResult result;
        // A player without permission gets a failure that carries the current revision, read
        // through snapshot(false).
        if (!FabricPermissions.canEdit(player)) {
            result = CropXPConfigManager.UpdateResult.failure(
                CropXPServices.config().snapshot(false).revision(),
                "Dedicated-server settings must be edited in config/cropxp.json on the server."
            );
        } else {
            result = CropXPServices.config().applyUpdate(revision, json);
        }
        ServerPlayNetworking.send(player, new ResultPayload(result.success(), result.revision(), result.message()));
    }

    /**
     * Writes a presence flag first and the string only when present; readNullable reads them back
     * in the same order.
     */
    private static void writeNullable(final RegistryFriendlyByteBuf buffer, final String value) {
        buffer.writeBoolean(value != null);
        if (value != null) {
            buffer.writeUtf(value, 65536);
        }
    }

    private static String readNullable(final RegistryFriendlyByteBuf buffer) {
        return buffer.readBoolean() ? buffer.readUtf(65536) : null;
    }

    /**
     * Every payload id shares the "cropxp" namespace and differs only by path.
     */
    private static <T extends CustomPacketPayload> CustomPacketPayload.Type<T> payloadId(final String path) {
        return new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("cropxp", path));
    }

    /**
     * Has no fields, so its codec writes nothing and always decodes to the shared INSTANCE.
     */
    public record RequestPayload() implements CustomPacketPayload {
        public static final RequestPayload INSTANCE = new RequestPayload();
        public static final CustomPacketPayload.Type<RequestPayload> ID = payloadId("config_request");
        public static final StreamCodec<RegistryFriendlyByteBuf, RequestPayload> CODEC =
            CustomPacketPayload.codec((payload, buffer) -> {
            }, buffer -> INSTANCE);

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return ID;
        }
    }

    public record SnapshotPayload(
        String json,
        long revision,
        boolean canEdit,
        String warnings,
        String unavailableReason
    ) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<SnapshotPayload> ID = payloadId("config_snapshot");
        public static final StreamCodec<RegistryFriendlyByteBuf, SnapshotPayload> CODEC =
            CustomPacketPayload.codec((payload, buffer) -> {
                // Write order here must match the read order in the decoder below.
                buffer.writeUtf(payload.json(), 65536);
                buffer.writeVarLong(payload.revision());
                buffer.writeBoolean(payload.canEdit());
                // Unlike unavailableReason, warnings is written with no presence flag.
                buffer.writeUtf(payload.warnings(), 65536);
                writeNullable(buffer, payload.unavailableReason());
            }, buffer -> new SnapshotPayload(
                buffer.readUtf(65536),
                buffer.readVarLong(),
                buffer.readBoolean(),
                buffer.readUtf(65536),
                readNullable(buffer)
            ));

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return ID;
        }
    }

    public record UpdatePayload(long revision, String json) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<UpdatePayload> ID = payloadId("config_update");
        public static final StreamCodec<RegistryFriendlyByteBuf, UpdatePayload> CODEC =
            CustomPacketPayload.codec((payload, buffer) -> {
                // Revision goes first as a VarLong, then the JSON.
                buffer.writeVarLong(payload.revision());
                buffer.writeUtf(payload.json(), 65536);
            }, buffer -> new UpdatePayload(buffer.readVarLong(), buffer.readUtf(65536)));

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return ID;
        }
    }

    public record ResultPayload(boolean success, long revision, String message) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<ResultPayload> ID = payloadId("config_result");
        public static final StreamCodec<RegistryFriendlyByteBuf, ResultPayload> CODEC =
            CustomPacketPayload.codec((payload, buffer) -> {
                // Same field order as the constructor the decoder calls below.
                buffer.writeBoolean(payload.success());
                buffer.writeVarLong(payload.revision());
                buffer.writeUtf(payload.message(), 65536);
            }, buffer -> new ResultPayload(
                buffer.readBoolean(),
                buffer.readVarLong(),
                buffer.readUtf(65536)
            ));

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return ID;
        }
    }
}
