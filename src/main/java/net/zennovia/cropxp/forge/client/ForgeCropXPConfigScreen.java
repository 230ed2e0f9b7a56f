/*
 * Renders the CropXP editor: five toggles, three numeric fields and a JSON box bound to a
 * ConfigEditorModel's draft, plus Save and Done. In local mode Save writes through
 * ForgeLocalConfig and reloads the result at once. In remote mode init asks ForgeCropXPClient for
 * the server snapshot and Save hands it the JSON, with replies arriving later through acceptModel
 * or showResult. Toggles write into the draft as soon as they are clicked, while the text fields
 * are parsed only on Save. acceptModel swaps the model and rebuilds the widgets, so init reads
 * every value from the current model.
 */
package net.zennovia.cropxp.forge.client;

import java.util.ArrayList;
import java.util.List;

import net.zennovia.cropxp.config.ConfigEditorModel;
import net.zennovia.cropxp.config.CropXPConfigManager;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class ForgeCropXPConfigScreen extends Screen {
    private static final int TEXT_COLOR = 0xFFFFFF;
    private static final int MUTED_TEXT_COLOR = 0xA0A0A0;
    private static final int ERROR_COLOR = 0xFF7777;
    private static final int SUCCESS_COLOR = 0x77FF77;

    private final Screen parent;
    private final boolean remoteMode;

    private ConfigEditorModel model;
    private List<String> warnings;
    private EditBox minimumXp;
    private EditBox maximumXp;
    private EditBox chance;
    private MultiLineEditBox cropOverrides;
    private Button saveButton;
    private StringWidget statusWidget;
    /**
     * Starts as the model's unavailable reason, which may be null; with no text, init adds no
     * status widget.
     */
    private String status;
    private int statusColor = MUTED_TEXT_COLOR;
    /**
     * Set on the first init so the snapshot request goes out once per screen, not again on each
     * resize or rebuild.
     */
    private boolean requestedSnapshot;

    /**
     * Defaults to remote mode.
     */
    public ForgeCropXPConfigScreen(Screen parent, ConfigEditorModel model, List<String> warnings) {
        this(parent, model, warnings, true);
    }

    public ForgeCropXPConfigScreen(Screen parent, ConfigEditorModel model, List<String> warnings, boolean remoteMode) {
        super(Component.literal("CropXP Configuration"));
        this.parent = parent;
        this.remoteMode = remoteMode;
        this.model = model;
        this.warnings = List.copyOf(warnings);
        this.status = model.unavailableReason();
    }

    @Override
    protected void init() {
        // Content is the screen width less 32, clamped to 280-440 and centred. At width 854 it is
        // 440 wide starting at x 207, with half columns of (440-6)/2 = 217. At width 300 the 280
        // minimum leaves left at 10.
        int contentWidth = Math.min(440, Math.max(280, this.width - 32));
        int left = (this.width - contentWidth) / 2;
        int gap = 6;
        int halfWidth = (contentWidth - gap) / 2;
        boolean editable = this.model.canEdit();

        int titleWidth = this.font.width(this.title);
        this.addRenderableWidget(new StringWidget((this.width - titleWidth) / 2, 10, titleWidth, 9, this.title, this.font));

        if (this.status != null && !this.status.isBlank()) {
            // Long statuses are cut to the screen width less 32 pixels, never under 40, and
            // centred on the cut text.
            String visibleStatus = this.font.plainSubstrByWidth(this.status, Math.max(40, this.width - 32));
            int statusWidth = this.font.width(visibleStatus);
            this.statusWidget = new StringWidget((this.width - statusWidth) / 2, 25, statusWidth, 9, Component.literal(visibleStatus), this.font);
            this.statusWidget.setColor(this.statusColor);
            this.addRenderableWidget(this.statusWidget);
        }

        // Each toggle callback writes to the current model's draft right away, so a resize rebuild
        // redraws the clicked value; acceptModel replaces the draft together with the model.
        CycleButton<Boolean> enabled = CycleButton.onOffBuilder(this.model.draft().enabled)
            .create(left, 40, halfWidth, 20, Component.literal("Enabled"),
                (button, value) -> this.model.draft().enabled = value);

        CycleButton<Boolean> allowCreative = CycleButton.onOffBuilder(this.model.draft().allowCreative)
            .create(left + halfWidth + gap, 40, halfWidth, 20, Component.literal("Creative players"),
                (button, value) -> this.model.draft().allowCreative = value);

        CycleButton<Boolean> awardOnBreak = CycleButton.onOffBuilder(this.model.draft().awardOnBreak)
            .create(left, 64, halfWidth, 20, Component.literal("Break harvesting"),
                (button, value) -> this.model.draft().awardOnBreak = value);

        CycleButton<Boolean> awardOnRightClick = CycleButton.onOffBuilder(this.model.draft().awardOnRightClick)
            .create(left + halfWidth + gap, 64, halfWidth, 20, Component.literal("Right-click harvesting"),
                (button, value) -> this.model.draft().awardOnRightClick = value);

        CycleButton<Boolean> automaticDetection = CycleButton.onOffBuilder(this.model.draft().automaticCropBlockDetection)
            .create(left, 88, contentWidth, 20, Component.literal("Automatic CropBlock detection"),
                (button, value) -> this.model.draft().automaticCropBlockDetection = value);

        // Read-only models keep the toggles visible but inactive; the numeric fields, overrides
        // box and Save follow the same flag.
        enabled.active = editable;
        allowCreative.active = editable;
        awardOnBreak.active = editable;
        awardOnRightClick.active = editable;
        automaticDetection.active = editable;
        this.addRenderableWidget(enabled);
        this.addRenderableWidget(allowCreative);
        this.addRenderableWidget(awardOnBreak);
        this.addRenderableWidget(awardOnRightClick);
        this.addRenderableWidget(automaticDetection);

        int fieldGap = 6;
        // Three equal columns with two 6-pixel gaps: a 440-wide content area gives (440-12)/3 =
        // 142 each.
        int fieldWidth = (contentWidth - fieldGap * 2) / 3;
        this.addRenderableWidget(label(left, 115, "Minimum XP"));
        this.addRenderableWidget(label(left + fieldWidth + fieldGap, 115, "Maximum XP"));
        this.addRenderableWidget(label(left + (fieldWidth + fieldGap) * 2, 115, "Chance (0-100%)"));

        this.minimumXp = numericField(left, 126, fieldWidth, Integer.toString(this.model.draft().xp.min), editable);
        this.maximumXp = numericField(left + fieldWidth + fieldGap, 126, fieldWidth, Integer.toString(this.model.draft().xp.max), editable);
        // The draft holds chance as a 0-1 fraction but this field shows a percentage, which save
        // divides by 100 again.
        this.chance = numericField(
            left + (fieldWidth + fieldGap) * 2,
            126,
            fieldWidth,
            formatPercentage(this.model.draft().chance),
            editable
        );

        int overrideTop = 164;
        // The box fills the height left above the buttons, at least 36: a 480-high screen gives
        // 480-164-54 = 262.
        int overrideHeight = Math.max(36, this.height - overrideTop - 54);
        this.addRenderableWidget(label(left, 151, "Crop overrides JSON (chance uses 0-1)"));
        this.cropOverrides = MultiLineEditBox.builder()
            .setX(left)
            .setY(overrideTop)
            .setPlaceholder(Component.literal("{}"))
            .build(
                this.font,
                contentWidth,
                overrideHeight,
                Component.literal("Per-block crop overrides JSON")
            );
        // Overrides stay plain text here; replaceOverrides parses them only when Save runs.
        this.cropOverrides.setCharacterLimit(65536);
        this.cropOverrides.setValue(this.model.overridesJson());
        this.cropOverrides.active = editable;
        this.addRenderableWidget(this.cropOverrides);

        int buttonY = this.height - 28;
        this.saveButton = Button.builder(Component.literal("Save"), button -> this.save())
            .bounds(left, buttonY, halfWidth, 20)
            .build();
        this.saveButton.active = editable;
        this.addRenderableWidget(this.saveButton);
        this.addRenderableWidget(
            Button.builder(Component.literal("Done"), button -> this.onClose()).bounds(left + halfWidth + gap, buttonY, halfWidth, 20).build()
        );

        if (this.remoteMode && !this.requestedSnapshot) {
            this.requestedSnapshot = true;
            // The reply returns asynchronously through ForgeCropXPClient.receiveSnapshot, which
            // refreshes this screen with acceptModel if it is still the one showing.
            ForgeCropXPClient.INSTANCE.requestSnapshot();
        }
    }

    private EditBox numericField(int x, int y, int width, String value, boolean editable) {
        EditBox field = new EditBox(this.font, x, y, width, 20, Component.empty());
        // Caps typed input at 16 characters; parsing happens only in save.
        field.setMaxLength(16);
        field.setValue(value);
        field.setEditable(editable);
        this.addRenderableWidget(field);
        return field;
    }

    private StringWidget label(int x, int y, String text) {
        Component component = Component.literal(text);
        return new StringWidget(x, y, this.font.width(component), 9, component, this.font);
    }

    private void save() {
        if (!this.model.canEdit()) {
            this.showResult(false, "This configuration is read-only.");
            return;
        }

        // Every parse failure is collected instead of stopping at the first, but only
        // errors.get(0) is shown.
        List<String> errors = new ArrayList<>();
        try {
            this.model.draft().xp.min = Integer.parseInt(this.minimumXp.getValue().trim());
        } catch (NumberFormatException exception) {
            errors.add("Minimum XP must be a whole number.");
        }

        try {
            this.model.draft().xp.max = Integer.parseInt(this.maximumXp.getValue().trim());
        } catch (NumberFormatException exception) {
            errors.add("Maximum XP must be a whole number.");
        }

        try {
            // Input is a percentage: "25" becomes 0.25 in the draft. No range check happens on
            // this line.
            this.model.draft().chance = Double.parseDouble(this.chance.getValue().trim()) / 100.0D;
        } catch (NumberFormatException exception) {
            errors.add("Chance must be a percentage from 0 to 100.");
        }

        // Override errors join the parse errors, and model validation runs only when there are
        // none, so it never sees a partly parsed draft.
        errors.addAll(this.model.replaceOverrides(this.cropOverrides.getValue()));
        if (errors.isEmpty()) {
            errors.addAll(this.model.validate());
        }
        if (!errors.isEmpty()) {
            this.showResult(false, errors.get(0));
            return;
        }

        final String json;
        try {
            // canonicalJson may still throw; its message is shown in the status line instead of
            // reaching the game.
            json = this.model.canonicalJson();
        } catch (RuntimeException exception) {
            this.showResult(false, safeMessage(exception));
            return;
        }

        this.status = this.remoteMode ? "Saving to the server..." : "Saving local configuration...";
        this.statusColor = MUTED_TEXT_COLOR;
        // Save stays off until a result arrives. showResult re-enables it for editable models, and
        // acceptModel's rebuild recreates it.
        this.saveButton.active = false;

        if (this.remoteMode) {
            ForgeCropXPClient.INSTANCE.save(this.model.revision(), json);
            return;
        }

        // Local saves run synchronously with the model's revision. A failure or missing JSON keeps
        // the draft as typed and shows the message.
        CropXPConfigManager.UpdateResult result = ForgeLocalConfig.save(this.model.revision(), json);
        if (!result.success() || result.json() == null) {
            this.showResult(false, result.message());
            return;
        }

        try {
            // The saved JSON is reloaded as an editable model so the fields show what was actually
            // stored.
            ConfigEditorModel savedModel = ConfigEditorModel.fromSnapshot(new CropXPConfigManager.Snapshot(
                result.json(),
                result.revision(),
                true,
                result.warnings(),
                null
            ));
            this.acceptModel(savedModel, result.warnings(), result.message());
        } catch (RuntimeException exception) {
            this.showResult(false, "Saved, but could not refresh the editor: " + safeMessage(exception));
        }
    }

    /**
     * Status precedence: a result message in green, then the model's unavailable reason in red,
     * then the first warning, then an editable or read-only hint chosen by canEdit. rebuildWidgets
     * then runs init again, recreating every widget from the new model.
     */
    public void acceptModel(ConfigEditorModel newModel, List<String> newWarnings, String resultMessage) {
        this.model = newModel;
        this.warnings = List.copyOf(newWarnings);
        if (resultMessage != null) {
            this.status = resultMessage;
            this.statusColor = SUCCESS_COLOR;
        } else if (this.model.unavailableReason() != null) {
            this.status = this.model.unavailableReason();
            this.statusColor = ERROR_COLOR;
        } else if (!this.warnings.isEmpty()) {
            this.status = this.warnings.get(0);
            this.statusColor = MUTED_TEXT_COLOR;
        } else {
            this.status = this.model.canEdit()
                ? "Singleplayer configuration loaded. You can edit and save."
                : "Read-only. Edit config/cropxp.json on the dedicated server, then restart it.";
            this.statusColor = MUTED_TEXT_COLOR;
        }
        this.rebuildWidgets();
    }

    /**
     * Updates the existing widget without a rebuild. If init made no status widget, a rebuild adds
     * one for the message.
     */
    public void showResult(boolean success, String message) {
        this.status = message;
        this.statusColor = success ? SUCCESS_COLOR : ERROR_COLOR;
        if (this.statusWidget != null) {
            this.statusWidget.setMessage(Component.literal(this.font.plainSubstrByWidth(message, Math.max(40, this.width - 32))));
            this.statusWidget.setColor(this.statusColor);
        } else {
            this.rebuildWidgets();
        }
        // Null before init has run; otherwise this undoes the disable that save applies while a
        // result is pending.
        if (this.saveButton != null) {
            this.saveButton.active = this.model.canEdit();
        }
    }

    public boolean isRemoteMode() {
        return this.remoteMode;
    }

    @Override
    public void onClose() {
        this.minecraft.gui.setScreen(this.parent);
    }

    private static String safeMessage(Exception exception) {
        String message = exception.getMessage();
        return message == null || message.isBlank() ? exception.getClass().getSimpleName() : message;
    }

    private static String formatPercentage(double chance) {
        double percentage = chance * 100.0D;
        // Whole percentages print without a decimal point: 0.25 gives "25", while 0.125 gives
        // "12.5" through Double.toString.
        return percentage == Math.rint(percentage) ? Long.toString(Math.round(percentage)) : Double.toString(percentage);
    }
}
