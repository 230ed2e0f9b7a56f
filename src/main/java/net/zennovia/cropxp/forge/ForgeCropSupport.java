/*
 * Static helpers that connect configuration strings to Minecraft block states for crop rewards.
 * isMature decides whether a block counts as a ripe crop. It prefers a configured matureState map
 * and falls back to per-type age checks. matchesMatureState and propertyAllowsValue compare
 * property values by their serialized names, so config strings line up with the game's own value
 * names. defaultState and blockId convert between registry ids and states, and canonicalPosition
 * folds both halves of a pitcher crop onto one position.
 */
package net.zennovia.cropxp.forge;

import java.util.Map;

import net.zennovia.cropxp.config.CropXPConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CaveVines;
import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.PitcherCropBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Property;

public final class ForgeCropSupport {

  private ForgeCropSupport() {}

  public static String blockId(final BlockState state) {
    // Produces the registry key in its namespaced string form, for example "minecraft:wheat",
    // which is the form used as keys in configuration.crops.
    return BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString();
  }

  public static boolean isMature(final BlockState state, final CropXPConfig configuration) {
    final String blockId = blockId(state);
    // A null crops map is treated as having no override, so only the built-in checks below decide.
    final CropXPConfig.CropOverride override = configuration.crops == null ? null : configuration.crops.get(blockId);
    // A non-empty matureState takes precedence over every built-in rule, including the ones for
    // vanilla crop types.
    if (override != null && override.matureState != null && !override.matureState.isEmpty()) {
      return matchesMatureState(state, override.matureState);
    }
    if (state.getBlock() instanceof CropBlock crop) {
      // A generic CropBlock only counts when automatic detection is on or the block has an
      // override entry. For example, with detection off, wheat at max age gives false unless
      // "minecraft:wheat" is in crops.
      return (configuration.automaticCropBlockDetection || override != null) && crop.isMaxAge(state);
    }
    if (state.getBlock() instanceof NetherWartBlock) {
      // Fixed age thresholds per block type. Using >= also accepts any higher age that the
      // property allows.
      return state.getValue(NetherWartBlock.AGE) >= 3;
    }
    if (state.getBlock() instanceof CocoaBlock) {
      return state.getValue(CocoaBlock.AGE) >= 2;
    }
    if (state.getBlock() instanceof SweetBerryBushBlock) {
      return state.getValue(SweetBerryBushBlock.AGE) >= 2;
    }
    if (state.getBlock() instanceof PitcherCropBlock) {
      return state.getValue(PitcherCropBlock.AGE) >= 4;
    }
    // A block that is none of the types above counts as mature only when CaveVines.hasGlowBerries
    // reports berries.
    return CaveVines.hasGlowBerries(state);
  }

  public static boolean isKnownCrop(final BlockState state) {
    // Mirrors the type checks in isMature; the cave vine case here tests only that the BERRIES
    // property exists, not its value.
    return state.getBlock() instanceof CropBlock
        || state.getBlock() instanceof NetherWartBlock
        || state.getBlock() instanceof CocoaBlock
        || state.getBlock() instanceof SweetBerryBushBlock
        || state.getBlock() instanceof PitcherCropBlock
        || state.hasProperty(CaveVines.BERRIES);
  }

  /** Maps the upper half of a pitcher crop onto its lower half so both halves share one reward position. */
  public static BlockPos canonicalPosition(final BlockState state, final BlockPos position) {
    if (state.getBlock() instanceof PitcherCropBlock
        && state.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)
        && state.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF) == DoubleBlockHalf.UPPER) {
      return position.below();
    }
    return position;
  }

  /**
   * Every expected entry must match, and an empty map yields true. An unknown property name
   * returns false rather than throwing.
   */
  public static boolean matchesMatureState(final BlockState state, final Map<String, String> expectedProperties) {
    for (final Map.Entry<String, String> expected : expectedProperties.entrySet()) {
      final var property = state.getBlock().getStateDefinition().getProperty(expected.getKey());
      if (property == null || !propertyValueName(state, property).equals(expected.getValue())) {
        return false;
      }
    }
    return true;
  }

  /**
   * Compares serialized names rather than typed values, so for an integer age property the string
   * "7" matches the value 7.
   */
  public static boolean propertyAllowsValue(final Property<?> property, final String expectedValue) {
    return property.getPossibleValues().stream()
        .anyMatch(value -> propertyValueName(property, value).equals(expectedValue));
  }

  /**
   * The type parameter ties the property to the value read from the state, so getName accepts it
   * without a cast.
   */
  private static <T extends Comparable<T>> String propertyValueName(final BlockState state, final Property<T> property) {
    return property.getName(state.getValue(property));
  }

  @SuppressWarnings("unchecked")
  private static <T extends Comparable<T>> String propertyValueName(final Property<T> property, final Comparable<?> value) {
    return property.getName((T) value);
  }

  public static BlockState defaultState(final String blockId) {
    // A malformed id yields null here instead of an exception, and a well-formed id with no
    // registered block also ends as null below.
    final Identifier id = Identifier.tryParse(blockId);
    if (id == null) {
      return null;
    }
    return BuiltInRegistries.BLOCK.getOptional(id)
        .map(Block::defaultBlockState)
        .orElse(null);
  }
}
