/*
 * Edits the CropXP config in a form, either against the config file on disk (local mode) or
 * against the server's copy. A ConfigEditorModel holds the draft. Toggles write into it on each
 * click, while the number and JSON fields are parsed into it only when Save is pressed; the draft
 * is then validated and serialized to canonical JSON. Local mode loads its snapshot in the
 * constructor and gets save results at once. Server mode requests a snapshot from init, and
 * replies arrive later through the static receive methods, which replace the model and rebuild the
 * widgets.
 */
package net.zennovia.cropxp.neoforge.client.gui;

import java.util.Arrays;
import java.util.List;

import net.zennovia.cropxp.config.ConfigEditorModel;
import net.zennovia.cropxp.config.CropXPConfig;
import net.zennovia.cropxp.config.CropXPConfigManager;
import net.zennovia.cropxp.neoforge.client.NeoForgeClientTransport;
import net.zennovia.cropxp.neoforge.client.NeoForgeLocalConfig;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class CropXPConfigScreen extends Screen {
    private static final Component TITLE = Component.literal("CropXP Configuration");
    private static final int FIELD_HEIGHT = 20;

    private final Screen parent;
    private final boolean localMode;

    /**
     * Placeholder model kept until a snapshot or an unavailable reason replaces it.
     */
    private ConfigEditorModel model = ConfigEditorModel.unavailable("Requesting the server configuration...");
    /**
     * Set once a request is sent or a snapshot is applied, so repeated init calls never ask again.
     */
    private boolean requested;
    private String status = "Requesting the server configuration...";

    private EditBox minimum;
    private EditBox maximum;
    private EditBox chance;
    private EditBox overrides;
    private Button save;

    /**
     * Server-mode screen; its snapshot is requested from init once the screen is shown.
     */
    public CropXPConfigScreen(Screen parent) {
        this(parent, false);
    }

    private CropXPConfigScreen(Screen parent, boolean localMode) {
        super(TITLE);
        this.parent = parent;
        this.localMode = localMode;
        // Loading before init means the first layout already shows the local draft.
        if (localMode)
            loadLocalSnapshot();
    }

    public static CropXPConfigScreen local(Screen parent) {
        return new CropXPConfigScreen(parent, true);
    }

    @Override
    protected void init() {
        int centerX = width / 2;
        int top = contentTop();
        // Two 147 px columns with a 16 px gap are centred on the screen, and the left column never
        // starts before 12 px. For a width of 400 the columns start at 45 and 208.
        int leftColumnX = Math.max(12, centerX - 155);
        int rightColumnX = centerX + 8;
        int columnWidth = 147;
        addLabelCentered(title, top);
        addLabel("Minimum XP", leftColumnX, top + 94);
        addLabel("Maximum XP", leftColumnX + 84, top + 94);
        addLabel("Reward chance (0-100%)", rightColumnX, top + 94);
        addLabel("Advanced per-crop overrides (JSON chance uses 0-1)", leftColumnX, top + 137);
        // Kept at least 44 px above the bottom so it stays above the buttons.
        // The label reads the status whenever it is drawn, so a status set after init, such as a
        // save's error or result, shows without a rebuild.
        if (status != null && !status.isBlank())
            addRenderableWidget(new StringWidget(12, Math.min(height - 44, top + 176), width - 24, 9, Component.literal(status), font) {
                @Override
                public Component getMessage() {
                    return Component.literal(status);
                }
            });

        // Toggles write into this draft object directly, while the text fields below are read back
        // only in save.
        CropXPConfig draft = model.draft();
        addToggle("Enabled", leftColumnX, top + 24, columnWidth, draft.enabled, value -> draft.enabled = value);
        addToggle("Automatic CropBlock detection", rightColumnX, top + 24, columnWidth, draft.automaticCropBlockDetection, value -> draft.automaticCropBlockDetection = value);
        addToggle("XP on break", leftColumnX, top + 48, columnWidth, draft.awardOnBreak, value -> draft.awardOnBreak = value);
        addToggle("XP on right-click harvest", rightColumnX, top + 48, columnWidth, draft.awardOnRightClick, value -> draft.awardOnRightClick = value);
        addToggle("Allow Creative players", leftColumnX, top + 72, columnWidth, draft.allowCreative, value -> draft.allowCreative = value);

        // Input is capped at six characters for each XP value, 16 for the chance and 65 536 for
        // the overrides JSON.
        minimum = addField(leftColumnX, top + 107, 70, Integer.toString(draft.xp.min), 6);
        maximum = addField(leftColumnX + 84, top + 107, 70, Integer.toString(draft.xp.max), 6);
        // The draft stores chance as a fraction that the field shows as a percentage, so 0.25
        // appears as 25.
        chance = addField(rightColumnX, top + 107, columnWidth, formatPercentage(draft.chance), 16);
        overrides = addField(leftColumnX, top + 150, columnWidth * 2 + 16, model.overridesJson(), 65_536);

        // Buttons sit 189 px below the content top, but never lower than 30 px above the bottom
        // edge.
        int buttonsY = Math.min(height - 30, top + 189);
        save = addRenderableWidget(Button.builder(Component.literal("Save"), ignored -> save())
                .bounds(centerX - 102, buttonsY, 98, FIELD_HEIGHT)
                .build());
        addRenderableWidget(Button.builder(Component.literal("Done"), ignored -> onClose())
                .bounds(centerX + 4, buttonsY, 98, FIELD_HEIGHT)
                .build());
        // Runs after Save exists so that the button's state follows the model as well.
        updateEditability();
        // Local mode loaded its snapshot in the constructor, so only server mode asks the server.
        if (!localMode)
            requestSnapshotIfNeeded();
    }

    private void addLabel(String text, int x, int y) {
        Component label = Component.literal(text);
        addRenderableWidget(new StringWidget(x, y, font.width(label), 9, label, font));
    }

    private void addLabelCentered(Component label, int y) {
        int labelWidth = font.width(label);
        addRenderableWidget(new StringWidget((width - labelWidth) / 2, y, labelWidth, 9, label, font));
    }

    @Override
    public void onClose() {
        minecraft.gui.setScreen(parent);
    }

    /**
     * init runs again on every rebuild and resize; the requested flag limits each screen to one
     * request.
     */
    private void requestSnapshotIfNeeded() {
        if (requested)
            return;
        requested = true;
        // requestConfig returns false when the server has not announced the request channel.
        if (Minecraft.getInstance().getConnection() == null)
            setUnavailable("Join a world or server to view the authoritative CropXP configuration.");
        else if (!NeoForgeClientTransport.requestConfig())
            setUnavailable("This server does not expose the CropXP configuration channel.");
    }

    private void save() {
        // A read-only model never sends; the status gives its reason, or a generic message when
        // there is none.
        if (!model.canEdit()) {
            status = model.unavailableReason() == null ? "This configuration is read-only." : model.unavailableReason();
            return;
        }
        try {
            CropXPConfig draft = model.draft();
            // Values are parsed in order, so a bad maximum throws after the minimum is already
            // stored in the draft. The exception lands in the first catch.
            draft.xp.min = Integer.parseInt(minimum.getValue().trim());
            draft.xp.max = Integer.parseInt(maximum.getValue().trim());
            // The field holds a percentage, so 25 becomes 0.25 before validation.
            draft.chance = Double.parseDouble(chance.getValue().trim()) / 100.0;
            // Override errors are reported before the whole draft is validated, and only the first
            // message of either list is shown.
            List<String> overrideErrors = model.replaceOverrides(overrides.getValue());
            if (!overrideErrors.isEmpty()) {
                status = overrideErrors.getFirst();
                return;
            }
            List<String> errors = model.validate();
            if (!errors.isEmpty()) {
                status = errors.getFirst();
                return;
            }
            String json = model.canonicalJson();
            // Local saves finish synchronously, so the result is applied at once. Its warnings are
            // joined into the same newline-separated form the server payloads carry.
            if (localMode) {
                CropXPConfigManager.UpdateResult result = NeoForgeLocalConfig.save(model.revision(), json);
                applyResult(result.success(), result.revision(), result.json(), result.message(), String.join("\n", result.warnings()));
                return;
            }
            // The channel is checked again because the connection may have changed since the
            // snapshot was requested.
            if (!NeoForgeClientTransport.sendUpdate(model.revision(), json)) {
                status = "The server no longer exposes the CropXP update channel.";
                return;
            }
            // Save stays disabled until the server's result arrives; applyResult turns it back on
            // through updateEditability or a rebuild.
            status = "Saving...";
            save.active = false;
        } catch (NumberFormatException exception) {
            status = "XP values must be whole numbers and chance must be from 0 to 100%.";
        } catch (RuntimeException exception) {
            status = safeMessage(exception);
        }
    }

    private void addToggle(String label, int x, int y, int width, boolean value, BooleanSetter setter) {
        Checkbox checkbox = Checkbox.builder(Component.literal(label), font)
                .pos(x, y)
                .maxWidth(width)
                .selected(value)
                .onValueChange((ignored, selected) -> setter.set(selected))
                .build();
        // updateEditability never touches checkboxes, so their active state changes only when the
        // widgets are rebuilt.
        checkbox.active = model.canEdit();
        addRenderableWidget(checkbox);
    }

    private EditBox addField(int x, int y, int width, String value, int maxLength) {
        EditBox field = new EditBox(font, x, y, width, FIELD_HEIGHT, Component.empty());
        field.setMaxLength(maxLength);
        field.setValue(value);
        field.setEditable(model.canEdit());
        addRenderableWidget(field);
        return field;
    }

    private void updateEditability() {
        boolean editable = model.canEdit();
        // The fields are still null before the first init, for example when the constructor's
        // local load fails and calls setUnavailable.
        if (minimum != null) {
            minimum.setEditable(editable);
            maximum.setEditable(editable);
            chance.setEditable(editable);
            overrides.setEditable(editable);
        }
        if (save != null)
            save.active = editable;
    }

    private void setUnavailable(String reason) {
        // The model is replaced without a rebuild, so the old values stay visible. save checks the
        // new model and refuses to send.
        model = ConfigEditorModel.unavailable(reason);
        status = reason;
        updateEditability();
    }

    private void loadLocalSnapshot() {
        try {
            CropXPConfigManager.Snapshot snapshot = NeoForgeLocalConfig.snapshot();
            model = ConfigEditorModel.fromSnapshot(snapshot);
            status = snapshot.unavailableReason() == null
                    ? "Local configuration loaded. Changes apply to singleplayer worlds."
                    : snapshot.unavailableReason();
            requested = true;
        } catch (RuntimeException exception) {
            setUnavailable("Could not load the local CropXP configuration: " + safeMessage(exception));
        }
    }

    private void applySnapshot(long revision, boolean canEdit, String json, String warnings, String unavailableReason) {
        try {
            // Blank reasons, including the empty string that applyResult passes, count as none.
            String parsedUnavailableReason = emptyToNull(unavailableReason);
            var snapshot = new CropXPConfigManager.Snapshot(
                    json, revision, canEdit, splitWarnings(warnings), parsedUnavailableReason);
            model = ConfigEditorModel.fromSnapshot(snapshot);
            // The status shows the unavailable reason first, then the first warning line, then a
            // message for an editable or read-only config.
            status = parsedUnavailableReason != null ? parsedUnavailableReason
                    : warnings != null && !warnings.isBlank() ? warnings.lines().findFirst().orElse("")
                    : canEdit ? "Singleplayer configuration loaded. You may edit and save."
                    : "Read-only. Edit config/cropxp.json on the dedicated server, then restart it.";
            requested = true;
            // Fields copy their values from the model only in init, so the form is rebuilt to show
            // the new draft.
            rebuildWidgets();
        } catch (RuntimeException exception) {
            // A snapshot that cannot be turned into a model leaves the screen open but
            // unavailable.
            setUnavailable("The server sent an invalid CropXP configuration: " + safeMessage(exception));
        }
    }

    private void applyResult(boolean success, long revision, String json, String message, String warnings) {
        if (!success) {
            // A rejection keeps the edited draft and its revision, so the user can correct the
            // values and save again.
            status = message == null || message.isBlank() ? "The server rejected the configuration." : message;
            updateEditability();
            return;
        }
        // A successful save is applied as a fresh editable snapshot with no unavailable reason.
        // The status is set afterwards so that it replaces the one applySnapshot chose.
        applySnapshot(revision, true, json, warnings, "");
        status = message == null || message.isBlank() ? "Saved." : "Saved: " + message;
    }

    public static void receiveSnapshot(long revision, boolean canEdit, String json, String warnings, String unavailableReason) {
        Minecraft minecraft = Minecraft.getInstance();
        // An open server-mode screen is updated in place. A local-mode screen is not updated; like
        // any other screen, it becomes the parent of a new one.
        if (minecraft.gui.screen() instanceof CropXPConfigScreen screen && !screen.localMode) {
            screen.applySnapshot(revision, canEdit, json, warnings, unavailableReason);
            return;
        }
        // Otherwise a new server-mode screen opens on top of the current one. It receives the
        // snapshot after setScreen has run its init.
        CropXPConfigScreen screen = new CropXPConfigScreen(minecraft.gui.screen());
        minecraft.gui.setScreen(screen);
        screen.applySnapshot(revision, canEdit, json, warnings, unavailableReason);
    }

    public static void receiveResult(boolean success, long revision, String json, String message, String warnings) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.gui.screen() instanceof CropXPConfigScreen screen && !screen.localMode)
            screen.applyResult(success, revision, json, message, warnings);
    }

    private static List<String> splitWarnings(String warnings) {
        // Splits on any line break: null or blank gives an empty list, and "a\nb" gives two
        // warnings.
        return warnings == null || warnings.isBlank() ? List.of() : Arrays.asList(warnings.split("\\R"));
    }

    private static String emptyToNull(String value) {
        return value == null || value.isBlank() ? null : value;
    }

    private static String safeMessage(RuntimeException exception) {
        String message = exception.getMessage();
        // Falls back to the class name, such as NullPointerException, when the exception carries
        // no message.
        return message == null || message.isBlank() ? exception.getClass().getSimpleName() : message;
    }

    private int contentTop() {
        // Centres a 230 px content block vertically, never starting above 14 px; a height of 480
        // gives a top of 125.
        return Math.max(14, (height - 230) / 2);
    }

    private static String formatPercentage(double value) {
        double percentage = value * 100.0;
        // Whole percentages print without a decimal part: 0.25 gives 25, while 0.125 gives 12.5.
        return percentage == Math.rint(percentage)
                ? Long.toString(Math.round(percentage))
                : Double.toString(percentage);
    }

    @FunctionalInterface
    private interface BooleanSetter {
        void set(boolean value);
    }
}
