// Stand-in for Cloth Config's ConfigCategory: a named list of entries.
package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.clothconfig2.gui.entries.ConfigEntry;
import net.minecraft.network.chat.Component;

public class ConfigCategory {
    private final Component name;
    private final List<ConfigEntry<?>> entries = new ArrayList<>();

    public ConfigCategory(Component name) {
        this.name = name;
    }

    public ConfigCategory addEntry(ConfigEntry<?> entry) {
        entries.add(entry);
        return this;
    }

    public Component getName() {
        return name;
    }

    public List<ConfigEntry<?>> getEntries() {
        return entries;
    }
}
