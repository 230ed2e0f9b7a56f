/*
 * Allows config editing only on a server that is not dedicated and only for players with
 * owner-level command permission.
 */
package net.zennovia.cropxp;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;

final class FabricPermissions {
    private FabricPermissions() {}

    static boolean canEdit(final ServerPlayer player) {
        return !player.level().getServer().isDedicatedServer()
            && player.permissions().hasPermission(Permissions.COMMANDS_OWNER);
    }
}
