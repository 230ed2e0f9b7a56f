// Stand-in for Minecraft's CommandBuildContext (registry access for command arguments; unused here).
package net.minecraft.commands;

public interface CommandBuildContext {
}
