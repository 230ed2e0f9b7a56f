// Stand-in for Minecraft's MultiLineEditBox: text of several lines, up to its character limit.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class MultiLineEditBox extends AbstractWidget {
    private String value = "";
    private int characterLimit = Integer.MAX_VALUE;

    private MultiLineEditBox(Component message) {
        super(0, 0, 0, 0, message);
    }

    public static Builder builder() {
        return new Builder();
    }

    public void setCharacterLimit(int characterLimit) {
        this.characterLimit = characterLimit;
    }

    public void setValue(String text) {
        value = text.length() > characterLimit ? text.substring(0, characterLimit) : text;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String value() {
        return "'" + value + "'";
    }

    @Override
    public void type(String text) {
        if (active) {
            setValue(text);
        }
    }

    /**
     * Position and placeholder are dropped here, as build drops font and size; Minecraft uses them
     * all.
     */
    public static final class Builder {
        public Builder setX(int x) {
            return this;
        }

        public Builder setY(int y) {
            return this;
        }

        public Builder setPlaceholder(Component placeholder) {
            return this;
        }

        public MultiLineEditBox build(Font font, int width, int height, Component message) {
            return new MultiLineEditBox(message);
        }
    }
}
