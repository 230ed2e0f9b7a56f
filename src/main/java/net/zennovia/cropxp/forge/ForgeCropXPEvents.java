/*
 * Forge event listeners that award crop experience on the server. Breaking a mature crop adds
 * experience to the break event, or spawns orbs for creative players. A right click on a mature
 * crop is queued in pendingRightClicks and judged on the next server tick: it counts if the block
 * is unchanged but no longer mature. Both paths claim the reward through the shared
 * HarvestDeduplicator, keyed by dimension and canonical position. Server start and server stop
 * clear both stores, and server start also loads the config. The /cropxp config command sends the
 * config snapshot to players whose client has the channel.
 */
package net.zennovia.cropxp.forge;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.zennovia.cropxp.CropXP;
import net.zennovia.cropxp.CropXPCommon;
import net.zennovia.cropxp.CropXPServices;
import net.zennovia.cropxp.config.CropXPConfig;
import net.zennovia.cropxp.gameplay.HarvestDeduplicator;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.fml.LogicalSide;

public final class ForgeCropXPEvents {

  /**
   * Shared by the break path and the tick path, so both check claims against the same keys; each
   * claim passes the current game time.
   */
  private final HarvestDeduplicator deduplicator = new HarvestDeduplicator();
  /**
   * Insertion order fixes the order in which queued clicks are processed. A second click on the
   * same crop position before the tick replaces the earlier entry, together with its player.
   */
  private final Map<HarvestKey, PendingRightClick> pendingRightClicks = new LinkedHashMap<>();

  private ForgeCropXPEvents() {}

  public static void register() {
    final ForgeCropXPEvents events = new ForgeCropXPEvents();
    // A single instance receives every event, so its state persists across servers started in the
    // same process.
    ServerAboutToStartEvent.BUS.addListener(events::onServerAboutToStart);
    ServerStoppedEvent.BUS.addListener(events::onServerStopped);
    // The low priority lets listeners with higher priority run first, so a denial they set is seen
    // by the isDenied check.
    BlockEvent.BreakEvent.BUS.addListener((byte) -127, events::onBlockBreak);
    PlayerInteractEvent.RightClickBlock.BUS.addListener((byte) -127, events::onRightClickBlock);
    TickEvent.ServerTickEvent.Post.BUS.addListener(events::onServerTick);
    RegisterCommandsEvent.BUS.addListener(events::onRegisterCommands);
  }

  private void onServerAboutToStart(final ServerAboutToStartEvent event) {
    // Drops claims and queued clicks left over from an earlier server before the config is loaded.
    this.deduplicator.clear();
    this.pendingRightClicks.clear();
    CropXP.initializeServerConfig();
  }

  private void onServerStopped(final ServerStoppedEvent event) {
    this.deduplicator.clear();
    this.pendingRightClicks.clear();
  }

  private void onBlockBreak(final BlockEvent.BreakEvent event) {
    if (event.getResult().isDenied()
        || !(event.getLevel() instanceof ServerLevel level)
        || !(event.getPlayer() instanceof ServerPlayer player)
        || isFakePlayer(player)) {
      return;
    }

    final CropXPConfig configuration = CropXPServices.config().currentView();
    final BlockState state = event.getState();
    final CropXPConfig.EffectiveCropSettings settings = configuration.settingsFor(ForgeCropSupport.blockId(state));
    // Eligibility and the chance roll come before any claim. The break path passes the block's own
    // maturity and false as the last flag, while the tick path passes true for both.
    if (!CropXPCommon.isEligible(configuration, settings, player.isCreative(), player.isSpectator(), ForgeCropSupport.isMature(state, configuration), false)
        || !CropXPCommon.rollChance(settings.chance(), () -> level.getRandom().nextDouble())) {
      return;
    }

    // The upper half of a pitcher crop maps to the lower half, so breaking either half claims the
    // same key.
    final BlockPos rewardPosition = ForgeCropSupport.canonicalPosition(state, event.getPos());
    if (this.deduplicator.claim(rewardKey(level.dimension(), rewardPosition), level.getGameTime())) {
      final int experience = CropXPCommon.randomCropXp(settings);
      // Creative players get orbs spawned at the centre of the reward position instead of an added
      // drop amount.
      if (player.isCreative()) {
        ExperienceOrb.award(level, Vec3.atCenterOf(rewardPosition), experience);
      } else {
        // Added on top of any experience already set on the event.
        event.setExpToDrop(event.getExpToDrop() + experience);
      }
    }
  }

  private void onRightClickBlock(final PlayerInteractEvent.RightClickBlock event) {
    if (event.getSide() != LogicalSide.SERVER
        || !(event.getLevel() instanceof ServerLevel level)
        || !(event.getEntity() instanceof ServerPlayer player)
        || isFakePlayer(player)) {
      return;
    }

    final CropXPConfig configuration = CropXPServices.config().currentView();
    // Stored past this event until the next tick, so the position is copied in immutable form.
    final BlockPos position = event.getPos().immutable();
    final BlockState before = level.getBlockState(position);
    // Only clicks on a block that is already mature are queued. The config view captured now is
    // the one used when the click is judged.
    if (!ForgeCropSupport.isMature(before, configuration)) {
      return;
    }

    // The outcome of the interaction is only visible after it runs, so it is checked on the next server tick.
    final HarvestKey key = new HarvestKey(level.dimension(), ForgeCropSupport.canonicalPosition(before, position));
    // Only the player's UUID is kept, so a player who leaves before the tick is skipped there.
    this.pendingRightClicks.put(key, new PendingRightClick(player.getUUID(), position, before, configuration));
  }

  private void onServerTick(final TickEvent.ServerTickEvent.Post event) {
    if (this.pendingRightClicks.isEmpty()) {
      return;
    }

    final MinecraftServer server = event.server();
    // Copying and then clearing makes the loop work on a fixed set and leaves the live map empty
    // for the clicks of the next tick.
    final Map<HarvestKey, PendingRightClick> pending = new LinkedHashMap<>(this.pendingRightClicks);
    this.pendingRightClicks.clear();

    for (final Map.Entry<HarvestKey, PendingRightClick> entry : pending.entrySet()) {
      final HarvestKey key = entry.getKey();
      final PendingRightClick harvest = entry.getValue();
      final ServerLevel level = server.getLevel(key.dimension());
      final ServerPlayer player = server.getPlayerList().getPlayer(harvest.playerId());
      // Skips the click when the dimension or the player is gone, or when the chunk is not loaded,
      // so the block state is never read from an unloaded chunk.
      if (level == null || player == null || !level.hasChunkAt(harvest.observedPosition())) {
        continue;
      }

      // A harvest by right click leaves the same block behind, but no longer mature.
      final BlockState after = level.getBlockState(harvest.observedPosition());
      // For example, a sweet berry bush clicked at age 3 drops to a lower age: it is the same
      // block and no longer mature, so it passes. A broken crop, where the block changed, or a
      // crop still mature is skipped.
      if (harvest.before().getBlock() != after.getBlock() || ForgeCropSupport.isMature(after, harvest.config())) {
        continue;
      }

      final CropXPConfig.EffectiveCropSettings settings = harvest.config().settingsFor(ForgeCropSupport.blockId(harvest.before()));
      if (CropXPCommon.isEligible(harvest.config(), settings, player.isCreative(), player.isSpectator(), true, true)
          && CropXPCommon.rollChance(settings.chance(), () -> level.getRandom().nextDouble())
          && this.deduplicator.claim(rewardKey(key.dimension(), key.position()), level.getGameTime())) {
        ExperienceOrb.award(level, Vec3.atCenterOf(key.position()), CropXPCommon.randomCropXp(settings));
      }
    }
  }

  private void onRegisterCommands(final RegisterCommandsEvent event) {
    event.getDispatcher().register(Commands.literal("cropxp")
        .then(Commands.literal("config")
            .executes(context -> {
              // A console or other non-player source fails here and gets the command's error.
              final ServerPlayer player = context.getSource().getPlayerOrException();
              if (!ForgeCropXPNetwork.canSendTo(player)) {
                context.getSource().sendFailure(Component.literal("CropXP must be installed on your client to open the configuration screen."));
                return 0;
              }
              ForgeCropXPNetwork.sendSnapshot(player);
              return 1;
            })));
  }

  private static String rewardKey(final ResourceKey<Level> dimension, final BlockPos position) {
    // Key form is the dimension id, a colon, then the packed long of the position. Keys built from
    // the same dimension and position are always equal, whichever path builds them.
    return dimension.identifier() + ":" + position.asLong();
  }

  private static boolean isFakePlayer(final ServerPlayer player) {
    return player.getClass().getName().equals("net.minecraftforge.common.util.FakePlayer");
  }

  /**
   * Identifies a queued click by dimension and canonical position, so both pitcher halves share
   * one entry.
   */
  private record HarvestKey(ResourceKey<Level> dimension, BlockPos position) {}

  /**
   * Keeps the state and config from click time, so the tick compares the new state against what
   * was seen when the player clicked.
   */
  private record PendingRightClick(
      UUID playerId,
      BlockPos observedPosition,
      BlockState before,
      CropXPConfig config) {}
}
