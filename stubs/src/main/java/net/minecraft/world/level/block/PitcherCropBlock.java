// Stand-in for Minecraft's PitcherCropBlock: ages 0 to 4, two halves.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

public class PitcherCropBlock extends Block {
    public static final Property<Integer> AGE = Property.integer("age", 0, 4);

    public PitcherCropBlock() {
        super(AGE, BlockStateProperties.DOUBLE_BLOCK_HALF);
    }
}
