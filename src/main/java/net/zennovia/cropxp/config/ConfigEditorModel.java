package net.zennovia.cropxp.config;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.Strictness;
import com.google.gson.reflect.TypeToken;

/**
 * What the config screens edit: a draft the widgets write into, plus the revision and edit rights
 * of the snapshot it came from.
 */
public final class ConfigEditorModel {
    /**
     * Compact, so the overrides fit on one line of a text field.
     */
    private static final Gson COMPACT = new GsonBuilder().setStrictness(Strictness.STRICT).create();
    private static final Type OVERRIDES = new TypeToken<LinkedHashMap<String, CropXPConfig.CropOverride>>() {}.getType();

    private final CropXPConfig draft;
    private final boolean canEdit;
    private final String unavailableReason;
    private final long revision;

    private ConfigEditorModel(final CropXPConfig draft, final boolean canEdit, final String unavailableReason, final long revision) {
        this.draft = draft;
        this.canEdit = canEdit;
        this.unavailableReason = unavailableReason;
        this.revision = revision;
    }

    /**
     * Read-only defaults that show the reason instead.
     */
    public static ConfigEditorModel unavailable(final String reason) {
        return new ConfigEditorModel(new CropXPConfig(), false, reason, 0L);
    }

    /**
     * Throws JsonParseException if the snapshot's JSON cannot be read.
     */
    public static ConfigEditorModel fromSnapshot(final CropXPConfigManager.Snapshot snapshot) {
        return new ConfigEditorModel(
            CropXPConfigManager.parse(snapshot.json()),
            snapshot.canEdit(),
            snapshot.unavailableReason(),
            snapshot.revision()
        );
    }

    public CropXPConfig draft() {
        return this.draft;
    }

    public boolean canEdit() {
        return this.canEdit;
    }

    public String unavailableReason() {
        return this.unavailableReason;
    }

    public long revision() {
        return this.revision;
    }

    public String overridesJson() {
        return COMPACT.toJson(this.draft.crops, OVERRIDES);
    }

    /**
     * Returns the errors, or an empty list once the text has replaced the draft's overrides. On
     * errors the draft keeps its old overrides.
     */
    public List<String> replaceOverrides(final String text) {
        final LinkedHashMap<String, CropXPConfig.CropOverride> crops;
        try {
            crops = COMPACT.fromJson(text, OVERRIDES);
        } catch (final JsonParseException exception) {
            return List.of("Crop overrides are not valid JSON: " + exception.getMessage());
        }
        if (crops == null) {
            return List.of("Crop overrides must be a JSON object.");
        }
        // Checked against the draft's global XP, the values an override falls back to.
        final List<String> errors = CropXPConfigManager.validateOverrides(crops, this.draft.xp);
        if (errors.isEmpty()) {
            this.draft.crops = crops;
        }
        return errors;
    }

    public List<String> validate() {
        return CropXPConfigManager.validate(this.draft);
    }

    /**
     * The draft as the file stores it.
     */
    public String canonicalJson() {
        return CropXPConfigManager.toJson(this.draft);
    }
}
