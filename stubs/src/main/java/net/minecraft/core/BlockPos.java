// Stand-in for Minecraft's BlockPos: a block position.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
    public BlockPos below() {
        return new BlockPos(x, y - 1, z);
    }

    public BlockPos immutable() {
        return this;
    }

    /** Packs the position as the game does: 26 bits of x, 26 of z, 12 of y. */
    public long asLong() {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (y & 0xFFFL);
    }

    @Override
    public String toString() {
        return x + " " + y + " " + z;
    }
}
