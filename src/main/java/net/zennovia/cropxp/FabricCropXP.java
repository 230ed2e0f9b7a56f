package net.zennovia.cropxp;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.mojang.logging.LogUtils;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.zennovia.cropxp.config.CropXPConfig;
import net.zennovia.cropxp.gameplay.HarvestDeduplicator;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;

/**
 * Fabric's main entry point: networking, the server's configuration, /cropxp config, and XP for
 * breaking and for right-click harvesting mature crops.
 */
public final class FabricCropXP implements ModInitializer {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Per-server state, emptied on server start and stop.
     */
    private final HarvestDeduplicator deduplicator = new HarvestDeduplicator();
    /**
     * Keyed like the rewards, so repeated clicks on one plant within a tick keep only the last.
     */
    private final Map<String, PendingRightClick> pendingRightClicks = new LinkedHashMap<>();

    @Override
    public void onInitialize() {
        FabricCropXPNetworking.registerServer();
        ServerLifecycleEvents.SERVER_STARTING.register(server -> {
            this.clear();
            CropXPServices.initialize(
                FabricLoader.getInstance().getConfigDir(),
                FabricCropRules::inspect,
                message -> LOGGER.warn("[CropXP] {}", message)
            );
        });
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> this.clear());
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
            dispatcher.register(Commands.literal("cropxp")
                .then(Commands.literal("config")
                    .executes(context -> {
                        // Non-player sources such as the console make this throw.
                        if (FabricCropXPNetworking.sendSnapshot(context.getSource().getPlayerOrException())) {
                            return 1;
                        }
                        context.getSource().sendFailure(Component.literal(
                            "Install CropXP on the client to open the configuration screen. Server gameplay remains active."));
                        return 0;
                    }))));
        // Maturity is read from the state that was broken.
        PlayerBlockBreakEvents.AFTER.register((level, player, pos, state, blockEntity) -> {
            if (level instanceof ServerLevel serverLevel && player instanceof ServerPlayer serverPlayer) {
                final CropXPConfig config = CropXPServices.config().currentView();
                this.award(serverLevel, serverPlayer, FabricCropRules.canonicalPos(state, pos), config,
                    FabricCropRules.blockId(state), FabricCropRules.isMature(state, config), false);
            }
        });
        // The outcome of the click is only visible after it runs, so it is checked at the end of
        // the tick, with the configuration seen at click time.
        UseBlockCallback.EVENT.register((player, level, hand, hitResult) -> {
            if (level instanceof ServerLevel serverLevel && player instanceof ServerPlayer) {
                final BlockPos pos = hitResult.getBlockPos();
                final BlockState before = level.getBlockState(pos);
                final CropXPConfig config = CropXPServices.config().currentView();
                if (FabricCropRules.isMature(before, config)) {
                    final BlockPos rewardPos = FabricCropRules.canonicalPos(before, pos);
                    this.pendingRightClicks.put(rewardKey(serverLevel, rewardPos),
                        new PendingRightClick(player.getUUID(), serverLevel, pos, rewardPos, before, config));
                }
            }
            return InteractionResult.PASS;
        });
        ServerTickEvents.END_SERVER_TICK.register(this::checkRightClicks);
    }

    private void clear() {
        this.deduplicator.clear();
        this.pendingRightClicks.clear();
    }

    /**
     * A harvest by right click leaves the same block behind, no longer mature.
     */
    private void checkRightClicks(final MinecraftServer server) {
        final List<PendingRightClick> pending = List.copyOf(this.pendingRightClicks.values());
        this.pendingRightClicks.clear();
        for (final PendingRightClick click : pending) {
            final ServerPlayer player = server.getPlayerList().getPlayer(click.playerId());
            final BlockState after = click.level().getBlockState(click.pos());
            if (player != null && after.getBlock() == click.before().getBlock() && !FabricCropRules.isMature(after, click.config())) {
                this.award(click.level(), player, click.rewardPos(), click.config(), FabricCropRules.blockId(click.before()), true, true);
            }
        }
    }

    /**
     * Eligibility and the chance roll come before the claim, so a refused or unlucky attempt
     * leaves the plant's reward slot free.
     */
    private void award(final ServerLevel level, final ServerPlayer player, final BlockPos pos, final CropXPConfig config,
        final String blockId, final boolean mature, final boolean rightClick) {
        final CropXPConfig.EffectiveCropSettings settings = config.settingsFor(blockId);
        if (CropXPCommon.isEligible(config, settings, player.isCreative(), player.isSpectator(), mature, rightClick)
            && CropXPCommon.rollChance(settings.chance(), () -> level.getRandom().nextDouble())
            && this.deduplicator.claim(rewardKey(level, pos), level.getGameTime())) {
            ExperienceOrb.award(level, Vec3.atCenterOf(pos), CropXPCommon.randomCropXp(settings));
        }
    }

    /**
     * Breaks and right-clicks share this key, so one plant pays out once per tick.
     */
    private static String rewardKey(final ServerLevel level, final BlockPos pos) {
        return level.dimension().identifier() + ":" + pos.asLong();
    }

    private record PendingRightClick(
        UUID playerId,
        ServerLevel level,
        BlockPos pos,
        BlockPos rewardPos,
        BlockState before,
        CropXPConfig config
    ) {
    }
}
