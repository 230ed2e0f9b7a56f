// Stand-in for Minecraft's Block: a block type with its state properties.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
    private final StateDefinition stateDefinition;

    public Block(Property<?>... properties) {
        this.stateDefinition = new StateDefinition(List.of(properties));
    }

    public StateDefinition getStateDefinition() {
        return stateDefinition;
    }

    /** Each property starts at its first value: age 0, false, the lower half. */
    public BlockState defaultBlockState() {
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> property : stateDefinition.getProperties()) {
            values.put(property, property.getPossibleValues().get(0));
        }
        return new BlockState(this, values);
    }
}
