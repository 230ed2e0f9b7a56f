// Stand-in for Minecraft's Commands: command building and the owners' permission.
package net.minecraft.commands;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.server.permissions.Permission;
import net.minecraft.server.permissions.Permissions;

public final class Commands {
    public static final Permission LEVEL_OWNERS = Permissions.COMMANDS_OWNER;

    private Commands() {
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public enum CommandSelection {
        ALL, DEDICATED, INTEGRATED
    }
}
