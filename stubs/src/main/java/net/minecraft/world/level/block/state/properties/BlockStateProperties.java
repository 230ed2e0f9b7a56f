// Stand-in for Minecraft's BlockStateProperties: shared properties.
package net.minecraft.world.level.block.state.properties;

public final class BlockStateProperties {
    public static final Property<DoubleBlockHalf> DOUBLE_BLOCK_HALF = Property.enumeration("half", DoubleBlockHalf.class);

    private BlockStateProperties() {
    }
}
