/*
 * Awards experience orbs for harvesting mature crops, by breaking them or by right-clicking them.
 * A break is rewarded at once. A right-click is stored as pending and checked after the server
 * tick, and pays only if that block went from mature to immature. Both paths go through award,
 * which applies eligibility, chance and a per-position deduplicator. Pending clicks and
 * deduplication state are reset when a server starts or stops.
 */
package net.zennovia.cropxp.neoforge;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.zennovia.cropxp.CropXPCommon;
import net.zennovia.cropxp.CropXPServices;
import net.zennovia.cropxp.config.CropXPConfig;
import net.zennovia.cropxp.gameplay.HarvestDeduplicator;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public final class NeoForgeGameplayEvents {
	/**
	 * Not final, because each server start replaces it with a fresh instance.
	 */
	private HarvestDeduplicator deduplicator = new HarvestDeduplicator();
	/**
	 * Keyed by dimension and reward position, so a later click on the same crop before the tick
	 * ends replaces the earlier one.
	 */
	private final Map<PendingKey, PendingRightClick> pendingRightClicks = new LinkedHashMap<>();

	@SubscribeEvent
	public void onServerAboutToStart(final ServerAboutToStartEvent event) {
		this.deduplicator = new HarvestDeduplicator();
		this.pendingRightClicks.clear();
	}

	@SubscribeEvent
	public void onServerStopped(final ServerStoppedEvent event) {
		this.deduplicator.clear();
		this.pendingRightClicks.clear();
	}

	/**
	 * Lowest priority with cancelled events skipped means only breaks that no other handler
	 * stopped are rewarded.
	 */
	@SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = false)
	public void onBlockBreak(final BreakBlockEvent event) {
		if (!(event.getLevel() instanceof final ServerLevel level)) return;
		final Player player = event.getPlayer();
		if (player instanceof FakePlayer) return;

		final CropXPConfig config = CropXPServices.config().currentView();
		final NeoForgeCropRules.Evaluation evaluation = NeoForgeCropRules.evaluate(event.getState(), config);
		if (evaluation == null || !evaluation.mature()) return;

		// The state before the break is evaluated, and a pitcher's upper half is rewarded at its
		// lower position.
		award(level, player, NeoForgeCropRules.canonicalPosition(event.getState(), event.getPos()), config, evaluation, false);
	}

	@SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = false)
	public void onRightClickBlock(final PlayerInteractEvent.RightClickBlock event) {
		if (!(event.getLevel() instanceof final ServerLevel level)) return;
		if (!(event.getEntity() instanceof final ServerPlayer player)) return;
		if (player instanceof FakePlayer) return;

		final BlockPos pos = event.getPos().immutable();
		// Captured now, before the interaction changes the block, so it can be compared with the
		// state after the tick.
		final BlockState before = level.getBlockState(pos);
		final CropXPConfig config = CropXPServices.config().currentView();
		final NeoForgeCropRules.Evaluation evaluation = NeoForgeCropRules.evaluate(before, config);
		if (evaluation == null || !evaluation.mature() || !config.awardOnRightClick) return;

		final BlockPos rewardPosition = NeoForgeCropRules.canonicalPosition(before, pos);
		final PendingKey key = new PendingKey(level.dimension().toString(), rewardPosition.asLong());
		this.pendingRightClicks.put(key, new PendingRightClick(player.getUUID(), level, pos, before));
	}

	@SubscribeEvent
	public void onServerTickPost(final ServerTickEvent.Post event) {
		if (this.pendingRightClicks.isEmpty()) return;

		final Iterator<PendingRightClick> iterator = this.pendingRightClicks.values().iterator();
		while (iterator.hasNext()) {
			final PendingRightClick pending = iterator.next();
			// Entries that belong to another server instance are left for that server's tick.
			if (pending.level().getServer() != event.getServer()) continue;

			// Removed before any checks, so a click is judged in one tick only, whatever the
			// outcome.
			iterator.remove();
			final ServerPlayer player = event.getServer().getPlayerList().getPlayer(pending.playerId());
			if (player == null || player.level() != pending.level()) continue;

			final BlockState after = pending.level().getBlockState(pending.pos());
			// Requires the same block with a changed state; a replaced or untouched block earns
			// nothing.
			if (after.getBlock() != pending.before().getBlock() || after.equals(pending.before())) continue;

			final CropXPConfig config = CropXPServices.config().currentView();
			final NeoForgeCropRules.Evaluation beforeEvaluation = NeoForgeCropRules.evaluate(pending.before(), config);
			final NeoForgeCropRules.Evaluation afterEvaluation = NeoForgeCropRules.evaluate(after, config);
			// The crop must have gone from mature to immature, for example sweet berries dropping
			// from age 3 to 1 after picking.
			if (beforeEvaluation == null || !beforeEvaluation.mature()
				|| afterEvaluation == null || afterEvaluation.mature()) continue;

			final BlockPos rewardPosition = NeoForgeCropRules.canonicalPosition(pending.before(), pending.pos());
			award(pending.level(), player, rewardPosition, config, beforeEvaluation, true);
		}
	}

	private void award(final ServerLevel level, final Player player, final BlockPos pos, final CropXPConfig config,
		final NeoForgeCropRules.Evaluation evaluation, final boolean rightClick) {
		if (!CropXPCommon.isEligible(config, evaluation.settings(), player.isCreative(), player.isSpectator(), evaluation.mature(), rightClick)) return;
		// The checks run before claiming, so a failed roll does not block a later award at that
		// position.
		if (!CropXPCommon.rollChance(evaluation.settings().chance(), ThreadLocalRandom.current()::nextDouble)) return;

		// Break and click share this key, so both on one crop within a tick pay once.
		final String dedupeKey = level.dimension() + "|" + pos.asLong();
		if (!this.deduplicator.claim(dedupeKey, level.getGameTime())) return;

		ExperienceOrb.award(level, Vec3.atCenterOf(pos), CropXPCommon.randomCropXp(evaluation.settings()));
	}

	private record PendingKey(String dimension, long position) {
	}

	private record PendingRightClick(UUID playerId, ServerLevel level, BlockPos pos, BlockState before) {
	}
}
