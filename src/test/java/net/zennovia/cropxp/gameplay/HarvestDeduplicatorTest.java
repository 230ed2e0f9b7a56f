/*
 * Checks that a key pays once per claim window: a repeat at the same or next tick is refused,
 * other keys are separate, an earlier tick counts as new, and clear forgets every key.
 */
package net.zennovia.cropxp.gameplay;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class HarvestDeduplicatorTest {
    @Test
    void aPlantPaysOnceWithinOneTickOfItsLastClaim() {
        final HarvestDeduplicator deduplicator = new HarvestDeduplicator();
        assertTrue(deduplicator.claim("minecraft:overworld:1", 100L));
        assertFalse(deduplicator.claim("minecraft:overworld:1", 100L));
        assertFalse(deduplicator.claim("minecraft:overworld:1", 101L));
        assertTrue(deduplicator.claim("minecraft:overworld:2", 101L));
        // Tick 102 pays though 101 was refused, so a refused claim does not move the stored tick.
        assertTrue(deduplicator.claim("minecraft:overworld:1", 102L));
        // A time before the stored one, as after a new server started, is accepted.
        assertTrue(deduplicator.claim("minecraft:overworld:1", 5L));
        deduplicator.clear();
        assertTrue(deduplicator.claim("minecraft:overworld:2", 101L));
    }
}
