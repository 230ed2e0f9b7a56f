/*
 * Checks each crop override in the configuration against the block registry and collects errors
 * and warnings into an Inspection. An override whose block id does not resolve gets only a warning
 * and is skipped. For a resolved block, each matureState property name must exist on the block,
 * and its value must be one the property allows; otherwise an error is recorded. A block that is
 * not a recognized crop type and has no matureState gets a warning, using the same type checks as
 * ForgeCropSupport.isKnownCrop.
 */
package net.zennovia.cropxp.forge;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.zennovia.cropxp.config.CropConfigEnvironment;
import net.zennovia.cropxp.config.CropXPConfig;
import net.minecraft.world.level.block.state.BlockState;

public final class ForgeCropConfigEnvironment implements CropConfigEnvironment {

  @Override
  public Inspection inspect(final CropXPConfig configuration) {
    final List<String> errors = new ArrayList<>();
    final List<String> warnings = new ArrayList<>();

    for (final Map.Entry<String, CropXPConfig.CropOverride> entry : configuration.crops.entrySet()) {
      final String blockId = entry.getKey();
      final CropXPConfig.CropOverride override = entry.getValue();
      // defaultState returns null both for a malformed identifier and for an unregistered block,
      // so both cases land in this warning branch.
      final BlockState state = ForgeCropSupport.defaultState(blockId);
      if (state == null) {
        warnings.add(blockId + " is unresolved and inactive until its block is available.");
        continue;
      }

      if (override.matureState != null) {
        for (final Map.Entry<String, String> property : override.matureState.entrySet()) {
          final var candidate = state.getBlock().getStateDefinition().getProperty(property.getKey());
          if (candidate == null) {
            errors.add(blockId + " has no state property named " + property.getKey() + ".");
          } else if (!ForgeCropSupport.propertyAllowsValue(candidate, property.getValue())) {
            errors.add(blockId + " state property " + property.getKey() + " does not allow value " + property.getValue() + ".");
          }
        }
      }

      // An empty matureState counts the same as a missing one. Known crop types pass here because
      // isMature has age checks of its own for them.
      if ((override.matureState == null || override.matureState.isEmpty()) && !ForgeCropSupport.isKnownCrop(state)) {
        warnings.add(blockId + " is inactive because it needs at least one matureState property.");
      }
    }

    return new Inspection(errors, warnings);
  }
}
