/*
 * Checks each configured crop override against the block registry and returns the results together
 * in one Inspection. Overrides that cannot take effect become warnings. matureState entries that
 * name an unknown property or value become errors.
 */
package net.zennovia.cropxp.neoforge;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.zennovia.cropxp.config.CropConfigEnvironment;
import net.zennovia.cropxp.config.CropXPConfig;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public final class NeoForgeCropConfigEnvironment implements CropConfigEnvironment {
	@Override
	public Inspection inspect(final CropXPConfig config) {
		final List<String> errors = new ArrayList<>();
		final List<String> warnings = new ArrayList<>();

		for (final Map.Entry<String, CropXPConfig.CropOverride> entry : config.crops.entrySet()) {
			final String blockId = entry.getKey();
			final CropXPConfig.CropOverride override = entry.getValue();
			final Block block = NeoForgeRegistryAdapter.findBlock(blockId);
			// An unregistered id only warns rather than errors, and the rest of that override is
			// skipped.
			if (block == null) {
				warnings.add("Crop override " + blockId + " is inactive because that block is not currently registered.");
				continue;
			}

			// Without a matureState the override depends on NeoForgeCropRules' built-in checks, so
			// it is reported only when no such rule exists.
			if (override.matureState == null || override.matureState.isEmpty()) {
				if (!NeoForgeCropRules.hasBuiltInMaturityRule(block)) {
					warnings.add("Crop override " + blockId
						+ " is inactive because the block is not a CropBlock or supported vanilla crop and has no matureState.");
				}

				continue;
			}

			for (final Map.Entry<String, String> stateEntry : override.matureState.entrySet()) {
				final Property<?> property = block.getStateDefinition().getProperty(stateEntry.getKey());
				if (property == null) {
					errors.add("Block " + blockId + " has no state property named " + stateEntry.getKey() + ".");
					continue;
				}

				// Property.getValue parses the text form of a value; an empty result means the
				// property does not accept it.
				if (property.getValue(stateEntry.getValue()).isEmpty()) {
					errors.add("State property " + stateEntry.getKey() + " on " + blockId
						+ " does not accept value " + stateEntry.getValue() + ".");
				}
			}
		}

		return new Inspection(errors, warnings);
	}
}
