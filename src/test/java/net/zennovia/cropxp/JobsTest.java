/*
 * Runs the mod's user-facing jobs under each of the three loaders. play launches host.Host in a
 * new JVM on the test classpath, types a script into its input and returns everything it printed.
 * Tests assert on that text, on the XP amounts that orbs extracts from it, and on
 * config/cropxp.json in the temporary game directory, which writeConfig prepares and config reads
 * back. Each play call is a new process, so a config written or saved in one run is what the next
 * run loads at server start.
 */
package net.zennovia.cropxp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The jobs of CropXP under each loader, played in the stand-in host as a user types them: each
 * run starts the mod from the loader's own entry classes in a fresh JVM.
 */
class JobsTest {
    /**
     * Widget indices of the minimum and maximum XP fields, the overrides field and Save: in the
     * server's screen, then in the screen from the mod list.
     */
    private static final Map<String, int[][]> FIELDS = Map.of(
        "fabric", new int[][] {{2, 3, 11, 12}, {2, 3, 11, 12}},
        "forge", new int[][] {{10, 11, 14, 15}, {9, 10, 13, 14}},
        "neoforge", new int[][] {{11, 12, 14, 15}, {11, 12, 14, 15}}
    );

    /**
     * Fresh for each test invocation, so each run begins without a config file.
     */
    @TempDir
    Path gameDir;

    @ParameterizedTest
    @ValueSource(strings = {"fabric", "forge", "neoforge"})
    void serverStartWritesDefaultsAndReportsWithoutTouchingABrokenFile(final String loader) throws Exception {
        // An empty script sends only quit, so the server start alone must write the defaults.
        final String fresh = play(loader, "");
        assertTrue(fresh.contains("Wrote the default configuration"), fresh);
        assertTrue(config().contains("\"awardOnRightClick\": true"), config());

        // The ranges are valid, but the file has two kinds of finding: the unknown block id only
        // warns, while the ripeness property that wheat lacks is an error that refuses the whole
        // file.
        final String broken = "{\"xp\": {\"min\": 5, \"max\": 5}, \"crops\": {\"minecraft:unknown_crop\": {},"
            + " \"minecraft:wheat\": {\"matureState\": {\"ripeness\": \"7\"}}}}";
        writeConfig(broken);
        final String output = play(loader, "", "set 0 64 0 minecraft:wheat age=7", "break 0 64 0");
        assertTrue(output.matches("(?s).*WARN.*unknown_crop.*"), output);
        assertTrue(output.matches("(?s).*WARN.*has no state property named ripeness.*left unchanged.*"), output);
        // Compared as raw text, so any rewrite of the broken file, even a reformat, fails here.
        assertEquals(broken, config());
        // The defaults are in use: 1 to 3 XP, not the file's 5.
        assertTrue(List.of(1, 2, 3).containsAll(orbs(output)) && orbs(output).size() == 1, output);
    }

    @ParameterizedTest
    @ValueSource(strings = {"fabric", "forge", "neoforge"})
    void breakingAMatureCropRewardsAsConfigured(final String loader) throws Exception {
        // Global XP is fixed at 2. Carrots pay exactly 7, potatoes count as mature at age 3, cocoa
        // is disabled and nether wart has chance 0.
        writeConfig("{\"xp\": {\"min\": 2, \"max\": 2}, \"crops\": {\"minecraft:carrots\": {\"xpMin\": 7, \"xpMax\": 7},"
            + " \"minecraft:potatoes\": {\"matureState\": {\"age\": \"3\"}}, \"minecraft:cocoa\": {\"enabled\": false},"
            + " \"minecraft:nether_wart\": {\"chance\": 0}}}");
        // One plant pays once per tick, so each crop stands in a place of its own.
        final String[] crops = {"wheat age=7", "wheat age=6", "carrots age=7", "potatoes age=3", "cocoa age=2",
            "nether_wart age=3", "stone", "sweet_berry_bush age=3", "cave_vines berries=true", "melon_stem age=7",
            "wheat age=7", "wheat age=7"};
        final List<String> lines = new ArrayList<>();
        // x is also the plant's position. The last two wheat breaks replace the separating tick
        // with a switch to spectator and then to Creative, and the default config rewards neither.
        for (int x = 0; x < crops.length; x++) {
            lines.add(x == 10 ? "mode spectator" : x == 11 ? "mode creative" : "tick");
            lines.add("set " + x + " 64 0 minecraft:" + crops[x]);
            lines.add("break " + x + " 64 0");
        }
        final String output = play(loader, "", lines.toArray(String[]::new));
        // Mature wheat at the global 2 and carrots at their own 7 come first. Immature wheat,
        // disabled cocoa and zero-chance wart must pay nothing, and NeoForge expects one more 2-XP
        // orb after the rest.
        final List<Integer> expected = new ArrayList<>(List.of(2, 7, 2, 2, 2));
        if (loader.equals("neoforge")) {
            expected.add(2);
        }
        assertEquals(expected, orbs(output), output);

        // Without automatic detection a plain crop block needs an override, even an empty one.
        writeConfig("{\"automaticCropBlockDetection\": false, \"crops\": {\"minecraft:carrots\": {}}}");
        assertEquals(1, orbs(play(loader, "", "set 0 64 0 minecraft:wheat age=7", "break 0 64 0",
            "set 1 64 0 minecraft:carrots age=7", "break 1 64 0")).size());
    }

    @ParameterizedTest
    @ValueSource(strings = {"fabric", "forge", "neoforge"})
    void rightClickHarvestRewardsOnTheNextTick(final String loader) throws Exception {
        // The argument after a use position is the state the click leaves. The first cave-vines
        // click leaves the berries in place, so only the bush and the second vines click pay.
        final String[] clicks = {
            "set 0 64 0 minecraft:sweet_berry_bush age=3", "use 0 64 0 age=1", "orbs", "tick",
            "set 0 64 0 minecraft:cave_vines berries=true", "use 0 64 0", "tick",
            "use 0 64 0 berries=false", "tick"};
        final String output = play(loader, "", clicks);
        // Right after the click the bush already shows age 1, yet there is no orb; the reward
        // comes only with the tick.
        assertTrue(output.contains("the game leaves minecraft:sweet_berry_bush[age=1]\n0 orbs"), output);
        assertEquals(2, orbs(output).size(), output);

        writeConfig("{\"awardOnRightClick\": false}");
        assertEquals(List.of(), orbs(play(loader, "", clicks)));
    }

    @ParameterizedTest
    @ValueSource(strings = {"fabric", "forge", "neoforge"})
    void onePlantPaysOncePerTick(final String loader) throws Exception {
        // Both halves of the pitcher crop are expected to share one reward position. Breaking both
        // in one tick pays once, and after the tick a break plus a right click on the replanted
        // crop pay once more.
        final String output = play(loader, "",
            "set 0 64 0 minecraft:pitcher_crop age=4 half=lower", "set 0 65 0 minecraft:pitcher_crop age=4 half=upper",
            "break 0 65 0", "break 0 64 0", "tick",
            "set 0 64 0 minecraft:pitcher_crop age=4 half=lower", "set 0 65 0 minecraft:pitcher_crop age=4 half=upper",
            "break 0 65 0", "use 0 64 0 age=3", "tick");
        assertEquals(2, orbs(output).size(), output);
    }

    @ParameterizedTest
    @ValueSource(strings = {"fabric", "forge", "neoforge"})
    void configCommandOpensTheServersScreen(final String loader) throws Exception {
        final String save = "Button \"Save\"";
        // The console has no player, so the command fails there. The owner's screen shows an
        // active Save and the default maximum of 3.
        final String owner = play(loader, "", "console cropxp config", "run cropxp config");
        assertTrue(owner.contains("[command failure] A player is required"), owner);
        assertTrue(owner.contains(save + "\n") && owner.contains("'3'"), owner);

        // On a dedicated server the screen still opens, but Save is inactive.
        final String dedicated = play(loader, "--dedicated", "run cropxp config");
        assertTrue(dedicated.contains(save + " (inactive)") && dedicated.contains("'3'"), dedicated);

        // A client without the mod gets a command failure, the command returns 0 and no screen
        // opens.
        final String withoutMod = play(loader, "--dedicated --client-without-mod", "run cropxp config");
        assertTrue(withoutMod.matches("(?s).*\\[command failure] .*CropXP.*client.*returned 0.*"), withoutMod);
        assertFalse(withoutMod.contains("[screen]"), withoutMod);
    }

    @ParameterizedTest
    @ValueSource(strings = {"fabric", "forge", "neoforge"})
    void savingTheServersConfigValidatesWritesAndAppliesIt(final String loader) throws Exception {
        final int[] field = FIELDS.get(loader)[0];
        // Three saves in one run, each refused: a minimum of 5 above a maximum of 2, a wheat
        // override naming a property wheat lacks, and truncated override JSON. screen prints each
        // result.
        final String output = play(loader, "",
            "run cropxp config", "type " + field[0] + " 5", "type " + field[1] + " 2", "click " + field[3], "screen",
            "run cropxp config", "type " + field[2] + " {\"minecraft:wheat\": {\"matureState\": {\"ripeness\": \"7\"}}}",
            "click " + field[3], "screen",
            "run cropxp config", "type " + field[2] + " {\"minecraft:wheat\":", "click " + field[3], "screen");
        assertTrue(output.contains("Maximum XP cannot be below minimum XP."), output);
        assertTrue(output.contains("has no state property named ripeness"), output);
        assertTrue(output.contains("not valid JSON"), output);
        assertFalse(config().contains("ripeness") || config().contains("\"min\": 5"), config());

        // A new run starts at revision 0, so the first save is revision 1. Wheat broken right
        // after pays exactly 4, so the save applies without a restart. Once owner rights are
        // removed the next save fails, and the file keeps 4.
        final String saved = play(loader, "",
            "run cropxp config", "type " + field[0] + " 4", "type " + field[1] + " 4", "click " + field[3], "screen",
            "set 0 64 0 minecraft:wheat age=7", "break 0 64 0",
            "owner no", "type " + field[1] + " 9", "click " + field[3], "screen");
        assertTrue(saved.contains("CropXP configuration saved (revision 1)."), saved);
        assertEquals(List.of(4), orbs(saved), saved);
        assertTrue(saved.contains("Dedicated-server settings must be edited"), saved);
        assertTrue(config().contains("\"min\": 4") && config().contains("\"max\": 4"), config());
    }

    @ParameterizedTest
    @ValueSource(strings = {"fabric", "forge", "neoforge"})
    void modListEditsTheLocalFile(final String loader) throws Exception {
        final int[] field = FIELDS.get(loader)[1];
        // Each modlist reopens the local screen from a new read of the file. The first save is
        // refused because 5 is above 2; the second writes 6 and 6.
        final String output = play(loader, "",
            "modlist", "type " + field[0] + " 5", "type " + field[1] + " 2", "click " + field[3], "screen",
            "modlist", "type " + field[0] + " 6", "type " + field[1] + " 6", "click " + field[3]);
        assertTrue(output.contains("Maximum XP cannot be below minimum XP."), output);
        assertTrue(config().contains("\"min\": 6") && config().contains("\"max\": 6"), config());
    }

    private String play(final String loader, final String options, final String... lines) throws Exception {
        final List<String> command = new ArrayList<>(List.of(
            Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            "-cp", System.getProperty("java.class.path"),
            "host.Host", loader, "--game-dir", this.gameDir.toString()));
        if (!options.isEmpty()) {
            command.addAll(List.of(options.split(" ")));
        }
        final Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Closing the writer ends the input after quit, so the process can finish.
        try (Writer input = process.outputWriter(StandardCharsets.UTF_8)) {
            input.write(String.join("\n", lines) + "\nquit\n");
        }
        // Standard error is merged into this stream, and all output is read before waitFor so the
        // process cannot stall on a full pipe. A non-zero exit fails the test with the whole
        // transcript.
        final String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), output);
        return output;
    }

    private static List<Integer> orbs(final String output) {
        final List<Integer> orbs = new ArrayList<>();
        // One entry per orb line, in the order printed, so tests can compare both the amounts and
        // their order.
        final Matcher matcher = Pattern.compile("\\[world] XP orb: (\\d+) XP").matcher(output);
        while (matcher.find()) {
            orbs.add(Integer.parseInt(matcher.group(1)));
        }
        return orbs;
    }

    private String config() throws IOException {
        return Files.readString(this.gameDir.resolve("config/cropxp.json"));
    }

    private void writeConfig(final String json) throws IOException {
        // The config directory may not exist yet when a test writes its file before any run.
        Files.createDirectories(this.gameDir.resolve("config"));
        Files.writeString(this.gameDir.resolve("config/cropxp.json"), json);
    }
}
