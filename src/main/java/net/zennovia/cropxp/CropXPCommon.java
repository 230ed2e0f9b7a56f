package net.zennovia.cropxp;

import java.util.concurrent.ThreadLocalRandom;
import java.util.function.DoubleSupplier;

import net.zennovia.cropxp.config.CropXPConfig;

/**
 * Reward rules shared by every loader.
 */
public final class CropXPCommon {
    private CropXPCommon() {}

    /**
     * Every gate must pass: the mod and the crop enabled, a mature crop, no spectator, Creative
     * only when allowed, and the harvest kind (break or right click) turned on.
     */
    public static boolean isEligible(
        final CropXPConfig config,
        final CropXPConfig.EffectiveCropSettings settings,
        final boolean creative,
        final boolean spectator,
        final boolean mature,
        final boolean rightClick
    ) {
        return config.enabled
            && settings.enabled()
            && mature
            && !spectator
            && (!creative || config.allowCreative)
            && (rightClick ? config.awardOnRightClick : config.awardOnBreak);
    }

    /**
     * 0 or below never rewards and 1 or above always does, neither drawing a number. Otherwise a
     * draw in [0, 1) below the chance rewards.
     */
    public static boolean rollChance(final double chance, final DoubleSupplier random) {
        if (chance <= 0.0D) {
            return false;
        }
        if (chance >= 1.0D) {
            return true;
        }
        return random.getAsDouble() < chance;
    }

    /**
     * Uniform from xpMin to xpMax, both included. Validation keeps xpMin <= xpMax.
     */
    public static int randomCropXp(final CropXPConfig.EffectiveCropSettings settings) {
        return ThreadLocalRandom.current().nextInt(settings.xpMin(), settings.xpMax() + 1);
    }
}
