// Stand-in for Minecraft's SweetBerryBushBlock: ages 0 to 3, berries from age 2.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;

public class SweetBerryBushBlock extends Block {
    public static final Property<Integer> AGE = Property.integer("age", 0, 3);

    public SweetBerryBushBlock() {
        super(AGE);
    }
}
