// Stand-in for Forge's BlockEvent: BreakEvent comes before a player's break, and carries the XP it drops.
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class BlockEvent {
    private final Level level;
    private final BlockPos pos;
    private final BlockState state;

    public BlockEvent(Level level, BlockPos pos, BlockState state) {
        this.level = level;
        this.pos = pos;
        this.state = state;
    }

    public Level getLevel() {
        return level;
    }

    public BlockPos getPos() {
        return pos;
    }

    public BlockState getState() {
        return state;
    }

    public enum Result {
        ALLOW, DEFAULT, DENY;

        public boolean isDenied() {
            return this == DENY;
        }
    }

    public static class BreakEvent extends BlockEvent {
        public static final EventBus<BreakEvent> BUS = new EventBus<>();

        private final Player player;
        private int expToDrop;

        public BreakEvent(Level level, BlockPos pos, BlockState state, Player player) {
            super(level, pos, state);
            // The XP to drop starts at 0 in this stub, while Forge's constructor fills it from the
            // block's own XP drop when the player can harvest it.
            this.player = player;
        }

        public Player getPlayer() {
            return player;
        }

        public int getExpToDrop() {
            return expToDrop;
        }

        public void setExpToDrop(int expToDrop) {
            this.expToDrop = expToDrop;
        }

        /** Another mod's denial; the stand-in game has no other mod. */
        public Result getResult() {
            return Result.DEFAULT;
        }
    }
}
