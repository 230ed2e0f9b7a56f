// Stand-in for Minecraft's Blocks: the blocks of the stand-in world, registered on first use.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Blocks {
    public static final Block AIR = register("air", new Block());
    public static final Block STONE = register("stone", new Block());

    static {
        register("wheat", new CropBlock());
        register("carrots", new CropBlock());
        register("potatoes", new CropBlock());
        register("nether_wart", new NetherWartBlock());
        register("cocoa", new CocoaBlock());
        register("sweet_berry_bush", new SweetBerryBushBlock());
        register("pitcher_crop", new PitcherCropBlock());
        // This is a plain Block with only the berries property, while Minecraft's cave vines also
        // carry an age.
        register("cave_vines", new Block(CaveVines.BERRIES));
        register("cave_vines_plant", new Block(CaveVines.BERRIES));
        register("melon_stem", new StemBlock());
        register("pumpkin_stem", new StemBlock());
    }

    private Blocks() {
    }

    private static Block register(String path, Block block) {
        return BuiltInRegistries.BLOCK.register(Identifier.fromNamespaceAndPath("minecraft", path), block);
    }
}
