// Stand-in for Minecraft's Permissions.
package net.minecraft.server.permissions;

public final class Permissions {
    public static final Permission COMMANDS_OWNER = new Permission(4);

    private Permissions() {
    }
}
