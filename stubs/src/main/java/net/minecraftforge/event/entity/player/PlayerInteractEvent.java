// Stand-in for Forge's PlayerInteractEvent: RightClickBlock comes before a right-click on a block.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.bus.EventBus;
import net.minecraftforge.fml.LogicalSide;

public class PlayerInteractEvent {
    private final Player player;
    private final BlockPos pos;

    public PlayerInteractEvent(Player player, BlockPos pos) {
        this.player = player;
        this.pos = pos;
    }

    public Player getEntity() {
        return player;
    }

    public BlockPos getPos() {
        return pos;
    }

    public Level getLevel() {
        return player.level();
    }

    public LogicalSide getSide() {
        // This stub decides the side by the player's class, while Forge decides by whether the
        // level is client-side.
        return player instanceof ServerPlayer ? LogicalSide.SERVER : LogicalSide.CLIENT;
    }

    public static class RightClickBlock extends PlayerInteractEvent {
        public static final EventBus<RightClickBlock> BUS = new EventBus<>();

        public RightClickBlock(Player player, BlockPos pos) {
            super(player, pos);
        }
    }
}
