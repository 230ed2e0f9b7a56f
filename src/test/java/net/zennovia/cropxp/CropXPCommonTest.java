/*
 * Tests the shared reward rules on their own: each eligibility gate is flipped one at a time from
 * a setup that passes, the chance roll is probed at both bounds and on either side of its strict
 * comparison, and the XP draw is sampled for its full range.
 */
package net.zennovia.cropxp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.util.HashSet;
import java.util.Set;

import net.zennovia.cropxp.config.CropXPConfig;
import org.junit.jupiter.api.Test;

class CropXPCommonTest {
    /**
     * Enabled, 1 to 3 XP and chance 1, so in the eligibility checks only the config and player
     * arguments can fail.
     */
    private static final CropXPConfig.EffectiveCropSettings ON = new CropXPConfig.EffectiveCropSettings(true, 1, 3, 1.0D);

    @Test
    void eachGateBlocksTheReward() {
        // The defaults allow both harvest kinds and refuse Creative, so each false below comes
        // from the one argument or flag just changed. Each flag is set back before the next gate
        // is tried, so the order of these lines matters.
        final CropXPConfig config = new CropXPConfig();
        assertTrue(CropXPCommon.isEligible(config, ON, false, false, true, false));
        assertTrue(CropXPCommon.isEligible(config, ON, false, false, true, true));
        assertFalse(CropXPCommon.isEligible(config, new CropXPConfig.EffectiveCropSettings(false, 1, 3, 1.0D), false, false, true, false));
        assertFalse(CropXPCommon.isEligible(config, ON, false, false, false, false));
        assertFalse(CropXPCommon.isEligible(config, ON, false, true, true, false));
        assertFalse(CropXPCommon.isEligible(config, ON, true, false, true, false));
        config.allowCreative = true;
        assertTrue(CropXPCommon.isEligible(config, ON, true, false, true, false));
        config.awardOnRightClick = false;
        assertFalse(CropXPCommon.isEligible(config, ON, false, false, true, true));
        assertTrue(CropXPCommon.isEligible(config, ON, false, false, true, false));
        config.awardOnRightClick = true;
        config.awardOnBreak = false;
        assertFalse(CropXPCommon.isEligible(config, ON, false, false, true, false));
        assertTrue(CropXPCommon.isEligible(config, ON, false, false, true, true));
        config.awardOnBreak = true;
        config.enabled = false;
        assertFalse(CropXPCommon.isEligible(config, ON, false, false, true, false));
    }

    @Test
    void chanceBoundsSkipTheDrawAndOtherwiseCompareIt() {
        // Suppliers that call fail prove that no number is drawn at either bound.
        assertFalse(CropXPCommon.rollChance(0.0D, () -> fail("drew at chance 0")));
        assertTrue(CropXPCommon.rollChance(1.0D, () -> fail("drew at chance 1")));
        assertTrue(CropXPCommon.rollChance(0.25D, () -> 0.2D));
        // A draw equal to the chance loses, since 0.25 < 0.25 is false.
        assertFalse(CropXPCommon.rollChance(0.25D, () -> 0.25D));
    }

    @Test
    void randomXpReachesBothEnds() {
        final Set<Integer> seen = new HashSet<>();
        // With three possible values, 2000 draws miss any one of them with probability (2/3)^2000,
        // so seeing exactly {2, 3, 4} shows that both ends are reachable and nothing lies outside
        // them.
        for (int i = 0; i < 2000; i++) {
            seen.add(CropXPCommon.randomCropXp(new CropXPConfig.EffectiveCropSettings(true, 2, 4, 1.0D)));
        }
        assertEquals(Set.of(2, 3, 4), seen);
        assertEquals(5, CropXPCommon.randomCropXp(new CropXPConfig.EffectiveCropSettings(true, 5, 5, 1.0D)));
    }
}
