/*
 * Decides whether a block state counts as a crop and whether it is mature, for the gameplay events
 * and the config checks. A non-empty configured matureState wins. Otherwise fixed age thresholds
 * for known vanilla crop classes, or the cave vine berries flag, decide. Also maps the upper half
 * of a pitcher crop to its lower half, so both halves share one reward position.
 */
package net.zennovia.cropxp.neoforge;

import java.util.Map;

import net.zennovia.cropxp.config.CropXPConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CaveVines;
import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.PitcherCropBlock;
import net.minecraft.world.level.block.StemBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Property;

public final class NeoForgeCropRules {
	private NeoForgeCropRules() {
	}

	public static Evaluation evaluate(final BlockState state, final CropXPConfig config) {
		final Block block = state.getBlock();
		final String blockId = NeoForgeRegistryAdapter.blockId(block);
		final CropXPConfig.CropOverride override = config.crops.get(blockId);

		final boolean mature;
		if (override != null && override.matureState != null && !override.matureState.isEmpty()) {
			mature = matchesConfiguredState(state, override.matureState);
		} else if (block instanceof CropBlock cropBlock) {
			// CropBlock types without an override are ignored when automatic detection is off; the
			// other known types are not gated by that setting.
			if (!config.automaticCropBlockDetection && override == null) {
				return null;
			}

			// isMaxAge compares against the block's own maximum age rather than a fixed number.
			mature = cropBlock.isMaxAge(state);
		} else if (block instanceof NetherWartBlock) {
			mature = state.getValue(NetherWartBlock.AGE) >= 3;
		} else if (block instanceof CocoaBlock) {
			mature = state.getValue(CocoaBlock.AGE) >= 2;
		} else if (block instanceof SweetBerryBushBlock) {
			mature = state.getValue(SweetBerryBushBlock.AGE) >= 2;
		} else if (block instanceof PitcherCropBlock) {
			mature = state.getValue(PitcherCropBlock.AGE) >= 4;
		} else if (block instanceof StemBlock) {
			mature = state.getValue(StemBlock.AGE) >= 7;
		} else if (state.hasProperty(CaveVines.BERRIES)) {
			mature = state.getValue(CaveVines.BERRIES);
		} else {
			// null means the block is not treated as a crop at all, and callers check for it
			// before reading maturity.
			return null;
		}

		return new Evaluation(blockId, config.settingsFor(blockId), mature);
	}

	/**
	 * Mirrors the non-override branches of evaluate, but checks the default state for berries and
	 * ignores the automatic detection setting.
	 */
	public static boolean hasBuiltInMaturityRule(final Block block) {
		return block instanceof CropBlock
			|| block instanceof NetherWartBlock
			|| block instanceof CocoaBlock
			|| block instanceof SweetBerryBushBlock
			|| block instanceof PitcherCropBlock
			|| block instanceof StemBlock
			|| block.defaultBlockState().hasProperty(CaveVines.BERRIES);
	}

	public static BlockPos canonicalPosition(final BlockState state, final BlockPos position) {
		if (state.getBlock() instanceof PitcherCropBlock
			&& state.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)
			&& state.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF) == DoubleBlockHalf.UPPER) {
			return position.below();
		}

		return position;
	}

	/**
	 * Every entry must name an existing property whose current value serializes to exactly the
	 * configured string; one mismatch fails the whole match.
	 */
	private static boolean matchesConfiguredState(final BlockState state, final Map<String, String> matureState) {
		for (final Map.Entry<String, String> entry : matureState.entrySet()) {
			final Property<?> property = state.getBlock().getStateDefinition().getProperty(entry.getKey());
			if (property == null || !state.hasProperty(property)) {
				return false;
			}

			if (!stateValueName(state, property).equals(entry.getValue())) {
				return false;
			}
		}

		return true;
	}

	/**
	 * The raw Property type lets getName accept the value read from the state without a wildcard
	 * capture.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	private static String stateValueName(final BlockState state, final Property property) {
		return property.getName(state.getValue(property));
	}

	public record Evaluation(String blockId, CropXPConfig.EffectiveCropSettings settings, boolean mature) {
	}
}
