// Stand-in for Cloth Config's ConfigEntryBuilder: starts toggle, number, text and description entries.
package me.shedaniel.clothconfig2.api;

import java.util.function.Function;

import me.shedaniel.clothconfig2.gui.entries.ConfigEntry;
import net.minecraft.network.chat.Component;

public class ConfigEntryBuilder {
    /**
     * Each start method here returns the entry itself, whose build() returns it as is; Cloth
     * Config returns a separate field builder.
     */
    public ConfigEntry<Boolean> startBooleanToggle(Component name, boolean value) {
        return new ConfigEntry<>(name, Boolean.toString(value), Boolean::valueOf, true);
    }

    public ConfigEntry<Integer> startIntField(Component name, int value) {
        return new ConfigEntry<>(name, Integer.toString(value), Integer::valueOf, false);
    }

    public ConfigEntry<Double> startDoubleField(Component name, double value) {
        return new ConfigEntry<>(name, Double.toString(value), Double::valueOf, false);
    }

    public ConfigEntry<String> startStrField(Component name, String value) {
        return new ConfigEntry<>(name, value, Function.identity(), false);
    }

    public ConfigEntry<String> startTextDescription(Component text) {
        return new ConfigEntry<>(text, null, Function.identity(), false);
    }
}
