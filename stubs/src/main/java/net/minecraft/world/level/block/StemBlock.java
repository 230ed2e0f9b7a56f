// Stand-in for Minecraft's StemBlock: melon and pumpkin stems, ages 0 to 7.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;

public class StemBlock extends Block {
    public static final Property<Integer> AGE = Property.integer("age", 0, 7);

    public StemBlock() {
        super(AGE);
    }
}
