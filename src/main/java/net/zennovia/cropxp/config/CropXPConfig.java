package net.zennovia.cropxp.config;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The configuration as stored in config/cropxp.json. Field order here is the order in the file.
 */
public final class CropXPConfig {
    public boolean enabled = true;
    public Xp xp = new Xp();
    /**
     * Reward chance from 0 (never) to 1 (always).
     */
    public double chance = 1.0D;
    public boolean allowCreative = false;
    public boolean awardOnBreak = true;
    public boolean awardOnRightClick = true;
    public boolean automaticCropBlockDetection = true;
    /**
     * Block id to override. Never null once loaded.
     */
    public Map<String, CropOverride> crops = new LinkedHashMap<>();

    /**
     * Each value the override sets replaces the global one; unset values fall back to it.
     */
    public EffectiveCropSettings settingsFor(final String blockId) {
        final CropOverride override = this.crops.get(blockId);
        if (override == null) {
            return new EffectiveCropSettings(true, this.xp.min, this.xp.max, this.chance);
        }
        return new EffectiveCropSettings(
            override.enabled == null || override.enabled,
            override.xpMin == null ? this.xp.min : override.xpMin,
            override.xpMax == null ? this.xp.max : override.xpMax,
            override.chance == null ? this.chance : override.chance
        );
    }

    public static final class Xp {
        public int min = 1;
        public int max = 3;
    }

    /**
     * Every field is optional. Only an explicit enabled=false disables the crop.
     */
    public static final class CropOverride {
        public Boolean enabled;
        public Integer xpMin;
        public Integer xpMax;
        public Double chance;
        /**
         * Property name to serialized value, e.g. "age" -> "7". Every entry must match.
         */
        public Map<String, String> matureState;
    }

    public record EffectiveCropSettings(boolean enabled, int xpMin, int xpMax, double chance) {}
}
