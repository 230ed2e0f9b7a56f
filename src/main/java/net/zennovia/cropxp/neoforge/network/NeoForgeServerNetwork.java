/*
 * Server-side handlers for the two client config requests, each answered with a single reply on
 * the same connection. A request returns a snapshot whose canEdit reflects the player's
 * permission. An update is applied through the config manager only when the player may edit.
 * Otherwise it is answered with a failure that carries the current revision. Both handlers send
 * nothing back if the sender is not a server player or the client lacks the reply channel.
 */
package net.zennovia.cropxp.neoforge.network;

import net.zennovia.cropxp.CropXPServices;
import net.zennovia.cropxp.config.CropXPConfigManager;
import net.zennovia.cropxp.neoforge.NeoForgePermission;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class NeoForgeServerNetwork {
    private NeoForgeServerNetwork() {
    }

    public static void handleRequest(ConfigRequestPayload payload, IPayloadContext context) {
        // hasChannel checks that the client's connection supports the snapshot payload type, so a
        // reply is never sent to a client that cannot receive it.
        if (!(context.player() instanceof ServerPlayer player) || !context.listener().hasChannel(ConfigSnapshotPayload.TYPE)) {
            return;
        }

        var snapshot = CropXPServices.config().snapshot(NeoForgePermission.canEdit(player));
        context.reply(NeoForgePayloads.snapshotPayload(snapshot));
    }

    public static void handleUpdate(ConfigUpdatePayload payload, IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer player) || !context.listener().hasChannel(ConfigResultPayload.TYPE)) {
            return;
        }

        CropXPConfigManager.UpdateResult result;
        if (!NeoForgePermission.canEdit(player)) {
            // The snapshot is built only to read the current revision, so the refusal still tells
            // the client which revision the server holds.
            long currentRevision = CropXPServices.config().snapshot(false).revision();
            result = CropXPConfigManager.UpdateResult.failure(
                    currentRevision,
                    "Dedicated-server settings must be edited in config/cropxp.json on the server."
            );
        } else {
            // Both the client's last-seen revision and its JSON go to the manager, which decides
            // success, the new revision and any warnings.
            result = CropXPServices.config().applyUpdate(payload.revision(), payload.json());
        }

        context.reply(NeoForgePayloads.resultPayload(result));
    }
}
