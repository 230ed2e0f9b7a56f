// Stand-in for Minecraft's CycleButton: each click moves to the next value and reports it.
package net.minecraft.client.gui.components;

import java.util.List;

import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractWidget {
    private final List<T> values;
    private final OnValueChange<T> onValueChange;
    private T value;

    private CycleButton(Component message, List<T> values, T value, OnValueChange<T> onValueChange) {
        super(0, 0, 0, 0, message);
        this.values = values;
        this.value = value;
        this.onValueChange = onValueChange;
    }

    public static Builder<Boolean> onOffBuilder(boolean value) {
        return new Builder<>(List.of(true, false), value);
    }

    @Override
    public String value() {
        return value instanceof Boolean on ? (on ? "ON" : "OFF") : String.valueOf(value);
    }

    @Override
    public void click() {
        if (active) {
            value = values.get((values.indexOf(value) + 1) % values.size());
            onValueChange.onValueChange(this, value);
        }
    }

    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    public static final class Builder<T> {
        private final List<T> values;
        private final T value;

        private Builder(List<T> values, T value) {
            this.values = values;
            this.value = value;
        }

        /**
         * Position and size are ignored here; Minecraft places the button by them.
         */
        public CycleButton<T> create(int x, int y, int width, int height, Component message, OnValueChange<T> onValueChange) {
            return new CycleButton<>(message, values, value, onValueChange);
        }
    }
}
