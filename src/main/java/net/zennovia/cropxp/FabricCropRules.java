/*
 * Decides whether a block state counts as a fully grown crop and checks configured crop overrides
 * against the block registry. isMature tries its rules in a fixed order: an explicitly disabled
 * override, then an override's matureState map, then an age threshold for sweet berry bushes, then
 * the SPECIAL_CROPS table, and last CropBlock's own max-age test. inspect resolves each configured
 * block id and checks each matureState entry's property name and value against what the block
 * really offers, collecting errors and warnings. canonicalPos gives both halves of a pitcher crop
 * the same position. Property values are compared throughout as their string names.
 */
package net.zennovia.cropxp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.zennovia.cropxp.config.CropConfigEnvironment;
import net.zennovia.cropxp.config.CropXPConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class FabricCropRules {
    /**
     * Property name to required string value for each listed block id; every pair in a map must
     * match for the crop to count as mature, and inspect also treats these ids as recognized
     * without a matureState.
     */
    private static final Map<String, Map<String, String>> SPECIAL_CROPS = Map.of(
        "minecraft:nether_wart", Map.of("age", "3"),
        "minecraft:cocoa", Map.of("age", "2"),
        "minecraft:sweet_berry_bush", Map.of("age", "2"),
        "minecraft:pitcher_crop", Map.of("age", "4"),
        "minecraft:cave_vines", Map.of("berries", "true"),
        "minecraft:cave_vines_plant", Map.of("berries", "true")
    );

    private FabricCropRules() {}

    public static String blockId(final BlockState state) {
        return BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString();
    }

    public static boolean isMature(final BlockState state, final CropXPConfig config) {
        final String blockId = blockId(state);
        final CropXPConfig.CropOverride override = config.crops.get(blockId);
        // An override with enabled explicitly false beats every other rule; a null enabled leaves
        // the crop active.
        if (override != null && override.enabled != null && !override.enabled) {
            return false;
        }
        // A non-empty matureState replaces the built-in rules entirely, while an empty map falls
        // through to them.
        if (override != null && override.matureState != null && !override.matureState.isEmpty()) {
            return matches(state, override.matureState);
        }
        if ("minecraft:sweet_berry_bush".equals(blockId)) {
            final String age = propertyValue(state, "age");
            // Uses >= so any age from 2 upward counts; a state without an age property yields
            // false.
            return age != null && Integer.parseInt(age) >= 2;
        }

        final Map<String, String> specialState = SPECIAL_CROPS.get(blockId);
        if (specialState != null) {
            return matches(state, specialState);
        }
        // A plain CropBlock is checked only when automatic detection is on or the id has an
        // override, even one without matureState.
        if (state.getBlock() instanceof CropBlock cropBlock
            && (config.automaticCropBlockDetection || override != null)) {
            return cropBlock.isMaxAge(state);
        }
        return false;
    }

    /**
     * The pitcher crop stands two blocks tall; for its upper half this returns the block below, so
     * an upper half at y=65 maps to y=64 and both halves share one key.
     */
    public static BlockPos canonicalPos(final BlockState state, final BlockPos pos) {
        if ("minecraft:pitcher_crop".equals(blockId(state)) && "upper".equals(propertyValue(state, "half"))) {
            return pos.below();
        }
        return pos;
    }

    public static CropConfigEnvironment.Inspection inspect(final CropXPConfig config) {
        final List<String> errors = new ArrayList<>();
        final List<String> warnings = new ArrayList<>();
        for (final Map.Entry<String, CropXPConfig.CropOverride> entry : config.crops.entrySet()) {
            // Scans the whole registry for each entry, comparing each block's key as a string, so
            // an id matching no block gives an empty Optional.
            final Optional<Block> block = BuiltInRegistries.BLOCK.stream()
                .filter(candidate -> BuiltInRegistries.BLOCK.getKey(candidate).toString().equals(entry.getKey()))
                .findFirst();
            if (block.isEmpty()) {
                warnings.add(entry.getKey() + " is unresolved and will remain inactive until its mod is installed.");
                continue;
            }

            final CropXPConfig.CropOverride override = entry.getValue();
            final Map<String, String> matureState = override.matureState;
            if (matureState != null && !matureState.isEmpty()) {
                // The default state is enough here because only property names and their possible
                // values are checked, not current values.
                final BlockState state = block.get().defaultBlockState();
                validateState(entry.getKey(), state, matureState, errors);
            } else if (!(block.get() instanceof CropBlock) && !SPECIAL_CROPS.containsKey(entry.getKey())) {
                warnings.add(entry.getKey() + " has no matureState and is not an automatically recognized crop, so it is inactive.");
            }
        }
        return new CropConfigEnvironment.Inspection(errors, warnings);
    }

    private static void validateState(
        final String blockId,
        final BlockState state,
        final Map<String, String> expected,
        final List<String> errors
    ) {
        // Keeps going after a bad entry so that every problem in the map is reported at once.
        for (final Map.Entry<String, String> entry : expected.entrySet()) {
            final Property<?> property = findProperty(state, entry.getKey());
            if (property == null) {
                errors.add(blockId + " has no state property named " + entry.getKey() + ".");
                continue;
            }
            // Compares against the string name of each possible value, such as "3" for an integer
            // age or "true" for a boolean.
            if (property.getPossibleValues().stream().noneMatch(value -> propertyValueName(property, value).equals(entry.getValue()))) {
                errors.add(entry.getValue() + " is not a valid value for " + blockId + "." + entry.getKey() + ".");
            }
        }
    }

    /**
     * A property the state lacks reads as null, which never equals an expected value, so the match
     * fails.
     */
    private static boolean matches(final BlockState state, final Map<String, String> expected) {
        for (final Map.Entry<String, String> entry : expected.entrySet()) {
            if (!entry.getValue().equals(propertyValue(state, entry.getKey()))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null when the state has no property with this name.
     */
    private static String propertyValue(final BlockState state, final String name) {
        final Property<?> property = findProperty(state, name);
        return property == null ? null : valueName(state, property);
    }

    private static Property<?> findProperty(final BlockState state, final String name) {
        for (final Property<?> property : state.getProperties()) {
            if (property.getName().equals(name)) {
                return property;
            }
        }
        return null;
    }

    /**
     * T ties the property to its value type so getName accepts what getValue returns.
     */
    private static <T extends Comparable<T>> String valueName(final BlockState state, final Property<T> property) {
        return property.getName(state.getValue(property));
    }

    /**
     * Captures T so that getName accepts the value; validateState only passes values taken from
     * this property's getPossibleValues.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String propertyValueName(final Property<T> property, final Comparable<?> value) {
        return property.getName((T) value);
    }
}
