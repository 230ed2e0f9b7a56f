// Stand-in for Minecraft's CocoaBlock: ages 0 to 2.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;

public class CocoaBlock extends Block {
    public static final Property<Integer> AGE = Property.integer("age", 0, 2);

    public CocoaBlock() {
        // The stub's cocoa has only an age, while Minecraft's cocoa also has a facing.
        super(AGE);
    }
}
