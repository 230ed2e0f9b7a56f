// Stand-in for Minecraft's StringWidget: a line of text, with its colour shown once one is set.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class StringWidget extends AbstractWidget {
    private Integer color;

    public StringWidget(int x, int y, int width, int height, Component message, Font font) {
        super(x, y, width, height, message);
    }

    public StringWidget setColor(int color) {
        this.color = color;
        return this;
    }

    @Override
    public String value() {
        return color == null ? "" : String.format("colour #%06X", color);
    }
}
