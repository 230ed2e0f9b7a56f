// Stand-in for Minecraft's CropBlock: wheat, carrots, potatoes; ages 0 to 7.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class CropBlock extends Block {
    public static final Property<Integer> AGE = Property.integer("age", 0, 7);

    public CropBlock() {
        super(AGE);
    }

    /**
     * Fixed 7, unlike Minecraft's overridable getMaxAge().
     */
    public boolean isMaxAge(BlockState state) {
        return state.getValue(AGE) >= 7;
    }
}
