/*
 * Checks the config manager and editor model against a fresh temporary folder and a fake
 * environment: how overrides fall back on global values, how applyUpdate saves or refuses with a
 * reason while changing nothing, how a file that fails to load is kept while edits are refused,
 * and how rejected override text leaves the draft alone.
 */
package net.zennovia.cropxp.config;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CropXPConfigManagerTest {
    /**
     * Any override for "x:bad" is an environment error; every inspection warns once.
     */
    private static final CropConfigEnvironment ENVIRONMENT = config -> new CropConfigEnvironment.Inspection(
        config.crops.containsKey("x:bad") ? List.of("x:bad has no state property named age.") : List.of(),
        List.of("x:gone is unresolved."));

    @TempDir
    Path dir;

    @Test
    void overrideValuesFallBackToGlobalOnes() {
        final CropXPConfig config = CropXPConfigManager.parse("{\"xp\":{\"min\":2,\"max\":5},\"chance\":0.5,\"crops\":{"
            + "\"a\":{\"xpMax\":9},\"b\":{\"enabled\":false,\"chance\":0.1},\"c\":{\"enabled\":true,\"xpMin\":3}}}");
        // With no override, crop none gets the globals: enabled true, XP 2 to 5, chance 0.5.
        assertEquals(new CropXPConfig.EffectiveCropSettings(true, 2, 5, 0.5D), config.settingsFor("none"));
        // Only the fields an override sets replace globals: a sets xpMax 9 and keeps min 2 and
        // chance 0.5.
        assertEquals(new CropXPConfig.EffectiveCropSettings(true, 2, 9, 0.5D), config.settingsFor("a"));
        assertEquals(new CropXPConfig.EffectiveCropSettings(false, 2, 5, 0.1D), config.settingsFor("b"));
        assertEquals(new CropXPConfig.EffectiveCropSettings(true, 3, 5, 0.5D), config.settingsFor("c"));
    }

    @Test
    void updateWritesRaisesRevisionAndRefusesStaleRevision() throws Exception {
        final List<String> log = new ArrayList<>();
        final CropXPConfigManager manager = new CropXPConfigManager(this.dir.resolve("config"), ENVIRONMENT, log::add);
        final Path file = this.dir.resolve("config/cropxp.json");
        // The constructor is expected to create the missing folder and write the default config
        // exactly as toJson renders it.
        assertEquals(CropXPConfigManager.toJson(new CropXPConfig()), Files.readString(file));
        assertTrue(log.contains("x:gone is unresolved."));
        final CropXPConfig held = manager.currentView();

        // Revision 0 matches the fresh manager, so the update saves and the revision becomes 1.
        final CropXPConfigManager.UpdateResult saved = manager.applyUpdate(0L, "{\"xp\":{\"min\":2,\"max\":4}}");
        assertTrue(saved.success(), saved.message());
        assertEquals(1L, saved.revision());
        assertEquals(saved.json(), Files.readString(file));
        assertEquals(List.of("x:gone is unresolved."), saved.warnings());
        assertEquals(2, manager.currentView().xp.min);
        assertEquals(1, held.xp.min);

        // A stale revision 0 is refused; the result reports the current revision 1 and the file
        // keeps the first save.
        final CropXPConfigManager.UpdateResult stale = manager.applyUpdate(0L, "{\"xp\":{\"min\":3,\"max\":4}}");
        assertFalse(stale.success());
        assertEquals(1L, stale.revision());
        assertEquals(1L, manager.snapshot(true).revision());
        assertEquals(saved.json(), Files.readString(file));
    }

    @Test
    void invalidUpdatesAreRefusedWithTheReasonAndWriteNothing() throws Exception {
        final CropXPConfigManager manager = new CropXPConfigManager(this.dir, ENVIRONMENT, message -> {});
        final byte[] before = Files.readAllBytes(this.dir.resolve("cropxp.json"));
        // Only a prefix is compared, as the JSON parse message goes on with parser detail; the
        // last case is refused by the fake environment.
        final Map<String, String> cases = Map.of(
            "{\"xp\":{\"min\":5,\"max\":4}}", "Maximum XP cannot be below minimum XP.",
            "{\"chance\":1.5}", "Chance must be from 0 to 1.",
            "{\"xp\":{\"min\":5,\"max\":8},\"crops\":{\"a\":{\"xpMax\":4}}}", "a: xpMax cannot be below xpMin.",
            "{\"crops\":{\"a\":{\"chance\":-1}}}", "a: chance must be from 0 to 1.",
            "{\"enabled\":tru}", "The configuration is not valid JSON: ",
            "{\"crops\":{\"x:bad\":{\"matureState\":{\"age\":\"3\"}}}}", "x:bad has no state property named age.");
        for (final Map.Entry<String, String> entry : cases.entrySet()) {
            final CropXPConfigManager.UpdateResult result = manager.applyUpdate(0L, entry.getKey());
            assertFalse(result.success(), entry.getKey());
            assertTrue(result.message().startsWith(entry.getValue()), result.message());
            assertEquals(0L, result.revision());
        }
        // No refused update may touch the file or the view, whose minimum stays at the default 1.
        assertArrayEquals(before, Files.readAllBytes(this.dir.resolve("cropxp.json")));
        assertEquals(1, manager.currentView().xp.min);
    }

    @Test
    void brokenFileIsLeftUntouchedAndCannotBeEdited() throws Exception {
        final Path file = this.dir.resolve("cropxp.json");
        // Truncated JSON, a config the manager is expected to refuse, and a crop the environment
        // rejects; each gets its own manager, since the file is read on construction.
        for (final String broken : List.of("{\"xp\": {\"min\": 0", "{\"xp\":{\"min\":0}}", "{\"crops\":{\"x:bad\":{}}}")) {
            Files.writeString(file, broken);
            final List<String> log = new ArrayList<>();
            final CropXPConfigManager manager = new CropXPConfigManager(this.dir, ENVIRONMENT, log::add);
            final CropXPConfigManager.Snapshot snapshot = manager.snapshot(true);
            assertFalse(snapshot.canEdit());
            assertNotNull(snapshot.unavailableReason());
            assertTrue(log.contains(snapshot.unavailableReason()));
            assertEquals(CropXPConfigManager.toJson(new CropXPConfig()), snapshot.json());
            final CropXPConfigManager.UpdateResult result = manager.applyUpdate(0L, "{}");
            assertFalse(result.success());
            assertEquals(snapshot.unavailableReason(), result.message());
            assertEquals(broken, Files.readString(file));
        }
    }

    @Test
    void badOverrideTextLeavesTheDraftUnchanged() {
        final ConfigEditorModel model = ConfigEditorModel.unavailable("test");
        assertEquals(List.of(), model.replaceOverrides("{\"a\":{\"xpMin\":2}}"));
        final Map<String, CropXPConfig.CropOverride> crops = model.draft().crops;
        // Raising the draft's global minimum to 5 makes b's xpMax 4 invalid, because b sets no
        // xpMin and falls back to 5.
        model.draft().xp.min = 5;
        assertEquals(List.of("b: xpMax cannot be below xpMin."), model.replaceOverrides("{\"b\":{\"xpMax\":4}}"));
        assertEquals(List.of("c must be an object with crop settings."), model.replaceOverrides("{\"c\":null}"));
        assertEquals(List.of("Crop overrides must be a JSON object."), model.replaceOverrides(""));
        assertTrue(model.replaceOverrides("{\"d\":").get(0).startsWith("Crop overrides are not valid JSON: "));
        // Rejected text must keep the same map instance rather than swap in a new one, and the
        // last accepted text stays.
        assertSame(crops, model.draft().crops);
        assertEquals("{\"a\":{\"xpMin\":2}}", model.overridesJson());
    }
}
