// Stand-in for Minecraft's Level: one dimension's blocks and its game time.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(Identifier.fromNamespaceAndPath("minecraft", "overworld"));

    private final MinecraftServer server;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final RandomSource random = new Random()::nextDouble;
    private long gameTime;

    public Level(MinecraftServer server) {
        this.server = server;
    }

    public ResourceKey<Level> dimension() {
        // This stub always gives the overworld, while Minecraft returns the level's own dimension.
        return OVERWORLD;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public void setBlockAndUpdate(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
    }

    public boolean hasChunkAt(BlockPos pos) {
        // This stub always gives true, unlike Minecraft, which checks that the chunk holding the
        // position is loaded.
        return true;
    }

    public long getGameTime() {
        return gameTime;
    }

    public void tickTime() {
        gameTime++;
    }

    public RandomSource getRandom() {
        return random;
    }
}
