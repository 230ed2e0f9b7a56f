/*
 * Registers the /cropxp config command, which sends the calling player a config snapshot over the
 * network so their client can show the settings screen. Players whose connection lacks the
 * snapshot channel get a failure message instead, and server-side rewards keep working either way.
 */
package net.zennovia.cropxp.neoforge;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.zennovia.cropxp.CropXPServices;
import net.zennovia.cropxp.config.CropXPConfigManager;
import net.zennovia.cropxp.neoforge.network.ConfigSnapshotPayload;
import net.zennovia.cropxp.neoforge.network.NeoForgePayloads;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public final class NeoForgeCommands {
	@SubscribeEvent
	public void onRegisterCommands(final RegisterCommandsEvent event) {
		event.getDispatcher().register(Commands.literal("cropxp")
			.then(Commands.literal("config")
				.executes(context -> openConfig(context.getSource()))));
	}

	private static int openConfig(final CommandSourceStack source) throws CommandSyntaxException {
		// Throws a command syntax exception when the source is not a player, such as the server
		// console.
		final ServerPlayer player = source.getPlayerOrException();
		// Clients without the mod never open this channel, so sending the payload to them is
		// skipped.
		if (!player.connection.hasChannel(ConfigSnapshotPayload.TYPE)) {
			source.sendFailure(Component.literal(
				"Install CropXP on the client to open the configuration screen. Server gameplay remains active."));
			return 0;
		}

		// Whether this player may edit is decided by NeoForgePermission and passed into the
		// snapshot.
		final CropXPConfigManager.Snapshot snapshot = CropXPServices.config().snapshot(NeoForgePermission.canEdit(player));
		PacketDistributor.sendToPlayer(player, NeoForgePayloads.snapshotPayload(snapshot));
		// Brigadier treats 1 as success and the 0 returned above as failure.
		return 1;
	}
}
