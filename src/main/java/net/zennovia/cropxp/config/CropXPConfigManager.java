package net.zennovia.cropxp.config;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.Strictness;

/**
 * Owns config/cropxp.json. Edits are checked against the revision they started from, and a file
 * that fails to load is never overwritten.
 */
public final class CropXPConfigManager {
    /**
     * Strict, so a typo such as "tru" is an error instead of a string read as false.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().setStrictness(Strictness.STRICT).create();

    private final Path file;
    private final CropConfigEnvironment environment;
    /**
     * Null when the file loaded. Otherwise the defaults are in use and every update is refused.
     */
    private final String unavailableReason;
    /**
     * Replaced, never mutated, so a config a caller holds stays as it was.
     */
    private volatile CropXPConfig current;
    private long revision;
    private List<String> warnings;

    public CropXPConfigManager(final Path configDir, final CropConfigEnvironment environment, final Consumer<String> logger) {
        this.file = configDir.resolve("cropxp.json");
        this.environment = environment;
        CropXPConfig loaded = new CropXPConfig();
        List<String> inspectionWarnings = List.of();
        String reason = null;
        try {
            if (Files.notExists(this.file)) {
                Files.createDirectories(configDir);
                Files.writeString(this.file, toJson(loaded));
                logger.accept("Wrote the default configuration to " + this.file + ".");
            }
            final CropXPConfig parsed = parse(Files.readString(this.file));
            final List<String> errors = validate(parsed);
            // The environment only sees configs that passed validation, so no override is null.
            if (errors.isEmpty()) {
                final CropConfigEnvironment.Inspection inspection = environment.inspect(parsed);
                inspectionWarnings = List.copyOf(inspection.warnings());
                inspectionWarnings.forEach(logger);
                errors.addAll(inspection.errors());
            }
            if (errors.isEmpty()) {
                loaded = parsed;
            } else {
                reason = String.join(" ", errors);
            }
        } catch (final IOException exception) {
            reason = "The file could not be accessed: " + exception;
        } catch (final JsonParseException exception) {
            reason = "The configuration is not valid JSON: " + exception.getMessage();
        }
        if (reason != null) {
            reason = "Could not load " + this.file + ". " + reason
                + " The file was left unchanged and the defaults are in use.";
            logger.accept(reason);
        }
        this.unavailableReason = reason;
        this.current = loaded;
        this.warnings = inspectionWarnings;
    }

    public CropXPConfig currentView() {
        return this.current;
    }

    public synchronized Snapshot snapshot(final boolean canEdit) {
        return new Snapshot(
            toJson(this.current),
            this.revision,
            canEdit && this.unavailableReason == null,
            this.warnings,
            this.unavailableReason
        );
    }

    /**
     * Refusals write nothing and keep the revision. The order is: unavailable, stale revision,
     * bad JSON, out-of-range values, environment errors.
     */
    public synchronized UpdateResult applyUpdate(final long revision, final String json) {
        if (this.unavailableReason != null) {
            return UpdateResult.failure(this.revision, this.unavailableReason);
        }
        if (revision != this.revision) {
            return UpdateResult.failure(this.revision, "The configuration changed since the editor opened (now revision "
                + this.revision + "). Reopen the editor and try again.");
        }
        final CropXPConfig parsed;
        try {
            parsed = parse(json);
        } catch (final JsonParseException exception) {
            return UpdateResult.failure(this.revision, "The configuration is not valid JSON: " + exception.getMessage());
        }
        final List<String> errors = validate(parsed);
        if (!errors.isEmpty()) {
            return UpdateResult.failure(this.revision, String.join(" ", errors));
        }
        final CropConfigEnvironment.Inspection inspection = this.environment.inspect(parsed);
        if (!inspection.errors().isEmpty()) {
            return UpdateResult.failure(this.revision, String.join(" ", inspection.errors()));
        }

        final String stored = toJson(parsed);
        try {
            Files.writeString(this.file, stored);
        } catch (final IOException exception) {
            return UpdateResult.failure(this.revision, "Could not write " + this.file + ": " + exception);
        }
        this.revision++;
        this.current = parsed;
        this.warnings = List.copyOf(inspection.warnings());
        return new UpdateResult(true, this.revision, stored,
            "CropXP configuration saved (revision " + this.revision + ").", this.warnings);
    }

    /**
     * Empty text and a bare null count as malformed. Missing xp or crops get their defaults.
     */
    static CropXPConfig parse(final String json) {
        final CropXPConfig config = GSON.fromJson(json, CropXPConfig.class);
        if (config == null) {
            throw new JsonParseException("The configuration is empty.");
        }
        if (config.xp == null) {
            config.xp = new CropXPConfig.Xp();
        }
        if (config.crops == null) {
            config.crops = new LinkedHashMap<>();
        }
        return config;
    }

    static String toJson(final CropXPConfig config) {
        return GSON.toJson(config);
    }

    static List<String> validate(final CropXPConfig config) {
        final List<String> errors = new ArrayList<>();
        if (!isXp(config.xp.min)) {
            errors.add("Minimum XP must be from 1 to 1000.");
        }
        if (!isXp(config.xp.max)) {
            errors.add("Maximum XP must be from 1 to 1000.");
        }
        if (isXp(config.xp.min) && isXp(config.xp.max) && config.xp.max < config.xp.min) {
            errors.add("Maximum XP cannot be below minimum XP.");
        }
        if (!isChance(config.chance)) {
            errors.add("Chance must be from 0 to 1.");
        }
        errors.addAll(validateOverrides(config.crops, config.xp));
        return errors;
    }

    /**
     * xpMin and xpMax are compared as they take effect, so an override that sets only one of them
     * is compared with the global value for the other.
     */
    static List<String> validateOverrides(final Map<String, CropXPConfig.CropOverride> crops, final CropXPConfig.Xp xp) {
        final List<String> errors = new ArrayList<>();
        for (final Map.Entry<String, CropXPConfig.CropOverride> entry : crops.entrySet()) {
            final String id = entry.getKey();
            final CropXPConfig.CropOverride override = entry.getValue();
            if (override == null) {
                errors.add(id + " must be an object with crop settings.");
                continue;
            }
            final int min = override.xpMin == null ? xp.min : override.xpMin;
            final int max = override.xpMax == null ? xp.max : override.xpMax;
            if (override.xpMin != null && !isXp(min)) {
                errors.add(id + ": xpMin must be from 1 to 1000.");
            }
            if (override.xpMax != null && !isXp(max)) {
                errors.add(id + ": xpMax must be from 1 to 1000.");
            }
            if (isXp(min) && isXp(max) && max < min) {
                errors.add(id + ": xpMax cannot be below xpMin.");
            }
            if (override.chance != null && !isChance(override.chance)) {
                errors.add(id + ": chance must be from 0 to 1.");
            }
        }
        return errors;
    }

    private static boolean isXp(final int value) {
        return value >= 1 && value <= 1000;
    }

    /**
     * Written so that NaN fails.
     */
    private static boolean isChance(final double value) {
        return value >= 0.0D && value <= 1.0D;
    }

    /**
     * unavailableReason is null when the configuration loaded.
     */
    public record Snapshot(String json, long revision, boolean canEdit, List<String> warnings, String unavailableReason) {}

    /**
     * json is the stored file text on success and null on failure.
     */
    public record UpdateResult(boolean success, long revision, String json, String message, List<String> warnings) {
        public static UpdateResult failure(final long revision, final String message) {
            return new UpdateResult(false, revision, null, message, List.of());
        }
    }
}
