// Stand-in for Minecraft's StateDefinition: the properties a block's states have.
package net.minecraft.world.level.block.state;

import java.util.List;

import net.minecraft.world.level.block.state.properties.Property;

public final class StateDefinition {
    private final List<Property<?>> properties;

    public StateDefinition(List<Property<?>> properties) {
        this.properties = properties;
    }

    public Property<?> getProperty(String name) {
        return properties.stream().filter(property -> property.getName().equals(name)).findFirst().orElse(null);
    }

    /**
     * This stub keeps constructor order, while Minecraft sorts a block's properties by name.
     */
    public List<Property<?>> getProperties() {
        return properties;
    }
}
