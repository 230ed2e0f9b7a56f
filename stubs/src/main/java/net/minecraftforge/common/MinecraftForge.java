// Stand-in for Forge's MinecraftForge: the config screen the mods list opens.
package net.minecraftforge.common;

import java.util.function.BiFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class MinecraftForge {
    private static BiFunction<Minecraft, Screen, Screen> configScreen;

    private MinecraftForge() {
    }

    public static void registerConfigScreen(BiFunction<Minecraft, Screen, Screen> factory) {
        configScreen = factory;
    }

    /** What the mods list's Config button opens over the list; null when no screen is registered. */
    public static Screen createConfigScreen(Screen modList) {
        return configScreen == null ? null : configScreen.apply(Minecraft.getInstance(), modList);
    }
}
