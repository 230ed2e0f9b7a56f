/*
 * Only players with owner-level permission on a server that is not dedicated may edit the
 * configuration.
 */
package net.zennovia.cropxp.neoforge;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;

public final class NeoForgePermission {
	private NeoForgePermission() {
	}

	public static boolean canEdit(final ServerPlayer player) {
		return !player.level().getServer().isDedicatedServer()
			&& Commands.LEVEL_OWNERS.check(player.permissions());
	}
}
