// Stand-in for Cloth Config's screen: Save is only active while no entry has an error; it runs every
// entry's save consumer, then the saving runnable, and returns to the parent screen.
package me.shedaniel.clothconfig2.gui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.gui.entries.ConfigEntry;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ClothConfigScreen extends Screen {
    private final Screen parent;
    private final boolean editable;
    private final Collection<ConfigCategory> categories;
    private final Runnable savingRunnable;
    private final List<ConfigEntry<?>> entries = new ArrayList<>();
    private Button save;

    public ClothConfigScreen(Screen parent, Component title, boolean editable, Collection<ConfigCategory> categories, Runnable savingRunnable) {
        super(title);
        this.parent = parent;
        this.editable = editable;
        this.categories = categories;
        this.savingRunnable = savingRunnable;
    }

    @Override
    protected void init() {
        entries.clear();
        for (ConfigCategory category : categories) {
            // All categories are laid out on one screen here, while Cloth Config shows one
            // category tab at a time.
            addRenderableWidget(new StringWidget(0, 0, 0, 0, category.getName(), font));
            for (ConfigEntry<?> entry : category.getEntries()) {
                entry.editable = editable;
                entry.onChange = this::updateSave;
                entries.add(addRenderableWidget(entry));
            }
        }
        save = addRenderableWidget(Button.builder(Component.literal("Save"), button -> save()).build());
        addRenderableWidget(Button.builder(Component.literal("Cancel"), button -> onClose()).build());
        updateSave();
    }

    private void updateSave() {
        save.active = editable && entries.stream().allMatch(entry -> entry.error().isEmpty());
    }

    private void save() {
        entries.forEach(ConfigEntry::save);
        savingRunnable.run();
        minecraft.gui.setScreen(parent);
    }

    @Override
    public void onClose() {
        minecraft.gui.setScreen(parent);
    }
}
