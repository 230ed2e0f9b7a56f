// Stand-in for Minecraft's permissions: a permission held from a permission level up.
package net.minecraft.server.permissions;

public record Permission(int level) {
    public boolean check(PermissionSet permissions) {
        return permissions.hasPermission(this);
    }
}
