// Stand-in for Minecraft's EditBox: one line of text, up to its maximum length.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private boolean editable = true;

    /**
     * Position and size reach the superclass, which drops them here; Minecraft places the box by
     * them.
     */
    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        setValue(value);
    }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public String getValue() {
        return value;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public boolean isActive() {
        return active && editable;
    }

    @Override
    public String value() {
        return "'" + value + "'";
    }

    @Override
    public void type(String text) {
        if (isActive()) {
            setValue(text);
        }
    }
}
