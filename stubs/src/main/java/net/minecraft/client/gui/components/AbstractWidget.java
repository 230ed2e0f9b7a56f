// Stand-in for Minecraft's AbstractWidget: a widget's message, state and the input it takes.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    public boolean active = true;
    private Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.message = message;
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public boolean isActive() {
        return active;
    }

    /** What the widget holds, as shown; empty for one that holds nothing. */
    public String value() {
        return "";
    }

    public void click() {
    }

    public void type(String text) {
    }

    @Override
    public String toString() {
        String value = value();
        Class<?> kind = getClass().isAnonymousClass() ? getClass().getSuperclass() : getClass();
        return kind.getSimpleName() + " \"" + getMessage().getString() + "\"" + (value.isEmpty() ? "" : " = " + value)
                + (isActive() ? "" : " (inactive)");
    }
}
