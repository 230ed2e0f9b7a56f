// Stand-in for Minecraft's CaveVines: glow berries on cave vines.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public interface CaveVines {
    Property<Boolean> BERRIES = Property.bool("berries");

    static boolean hasGlowBerries(BlockState state) {
        return state.hasProperty(BERRIES) && state.getValue(BERRIES);
    }
}
