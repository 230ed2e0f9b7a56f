// Stand-in for Minecraft's Checkbox: each click ticks or clears it and reports the change.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class Checkbox extends AbstractWidget {
    private final OnValueChange onValueChange;
    private boolean selected;

    private Checkbox(Component message, boolean selected, OnValueChange onValueChange) {
        super(0, 0, 0, 0, message);
        this.selected = selected;
        this.onValueChange = onValueChange;
    }

    public static Builder builder(Component message, Font font) {
        return new Builder(message);
    }

    @Override
    public String value() {
        return selected ? "[x]" : "[ ]";
    }

    @Override
    public void click() {
        if (active) {
            selected = !selected;
            onValueChange.onValueChange(this, selected);
        }
    }

    public interface OnValueChange {
        void onValueChange(Checkbox checkbox, boolean selected);
    }

    public static final class Builder {
        private final Component message;
        private boolean selected;
        /**
         * Null unless set here, so a click throws; Minecraft defaults to a no-op listener.
         */
        private OnValueChange onValueChange;

        private Builder(Component message) {
            this.message = message;
        }

        /**
         * Ignored here, like maxWidth; Minecraft places and sizes the checkbox by them.
         */
        public Builder pos(int x, int y) {
            return this;
        }

        public Builder maxWidth(int width) {
            return this;
        }

        public Builder selected(boolean selected) {
            this.selected = selected;
            return this;
        }

        public Builder onValueChange(OnValueChange onValueChange) {
            this.onValueChange = onValueChange;
            return this;
        }

        public Checkbox build() {
            return new Checkbox(message, selected, onValueChange);
        }
    }
}
