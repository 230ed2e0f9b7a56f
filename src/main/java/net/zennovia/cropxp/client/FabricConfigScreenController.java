/*
 * Builds Cloth Config screens for CropXP, either from the local config directory or from a
 * snapshot the server sends, and routes each save to disk or over the network. A server view takes
 * two steps: createRequestingScreen shows a placeholder and records its parent, and a later
 * openSnapshot call replaces it with the server's data over that same parent. After a successful
 * remote save, handleSaveResult copies activeParent back into requestedParent and requests a new
 * snapshot, so the refreshed screen reopens where the old one was. The two static parent fields
 * are the only shared state, and clear resets both on disconnect.
 */
package net.zennovia.cropxp.client;

import java.util.List;
import java.util.Optional;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.fabricmc.loader.api.FabricLoader;
import net.zennovia.cropxp.FabricCropRules;
import net.zennovia.cropxp.FabricCropXPClientNetworking;
import net.zennovia.cropxp.config.ConfigEditorModel;
import net.zennovia.cropxp.config.CropXPConfig;
import net.zennovia.cropxp.config.CropXPConfigManager;
import net.zennovia.cropxp.config.CropXPLocalConfig;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class FabricConfigScreenController {
    /**
     * One local config store rooted in Fabric's config directory; it is given
     * FabricCropRules::inspect and a callback that prints its messages to stderr with a "[CropXP]"
     * prefix.
     */
    private static final CropXPLocalConfig LOCAL = new CropXPLocalConfig(
            FabricLoader.getInstance().getConfigDir(),
            FabricCropRules::inspect,
            message -> System.err.println("[CropXP] " + message)
    );
    /**
     * Parent saved between asking for a snapshot and receiving it; openSnapshot reads it and
     * resets it to null, so only the next snapshot reuses it.
     */
    private static Screen requestedParent;
    /**
     * Parent of the screen currently shown, kept so handleSaveResult can reopen the refreshed
     * screen over it.
     */
    private static Screen activeParent;

    private FabricConfigScreenController() {
    }

    public static void clear() {
        requestedParent = null;
        activeParent = null;
    }

    /**
     * Returns a read-only placeholder at once; the real data arrives later through openSnapshot,
     * which reuses the parent stored here.
     */
    public static Screen createRequestingScreen(Screen parent) {
        requestedParent = parent;
        activeParent = parent;
        // requestSnapshot runs only when a connection exists, because the first condition
        // short-circuits; a false result from it selects the missing-channel text.
        String reason = Minecraft.getInstance().getConnection() == null
                ? "Join a world or server to view its authoritative CropXP configuration."
                : !FabricCropXPClientNetworking.requestSnapshot()
                ? "The connected server does not provide the CropXP configuration channel."
                : "Requesting the authoritative configuration from the server...";
        return build(parent, ConfigEditorModel.unavailable(reason), List.of(), false);
    }

    /**
     * Leaves requestedParent alone, so a server request still pending keeps its own parent.
     */
    public static Screen createLocalScreen(Screen parent) {
        activeParent = parent;
        try {
            CropXPConfigManager.Snapshot snapshot = LOCAL.snapshot();
            return build(parent, ConfigEditorModel.fromSnapshot(snapshot), snapshot.warnings(), true);
        } catch (RuntimeException exception) {
            // When there is no usable message, the exception's simple class name is shown instead:
            // a bare NullPointerException reads "Could not load the local CropXP configuration:
            // NullPointerException".
            String message = exception.getMessage();
            return build(parent, ConfigEditorModel.unavailable(
                    "Could not load the local CropXP configuration: "
                            + (message == null || message.isBlank() ? exception.getClass().getSimpleName() : message)),
                    List.of(), true);
        }
    }

    public static void openSnapshot(String json, long revision, boolean canEdit, String warningText, String unavailableReason) {
        Minecraft client = Minecraft.getInstance();
        // With no request pending, the screen showing now becomes the parent of the snapshot
        // screen.
        Screen parent = requestedParent != null ? requestedParent : client.gui.screen();
        requestedParent = null;
        activeParent = parent;
        // Null or blank warning and reason strings become an empty list and null, so the warning
        // loop and the unavailableReason check in build treat "" the same as absent.
        CropXPConfigManager.Snapshot snapshot = new CropXPConfigManager.Snapshot(
                json, revision, canEdit,
                warningText == null || warningText.isBlank() ? List.of() : List.of(warningText),
                unavailableReason == null || unavailableReason.isBlank() ? null : unavailableReason
        );
        ConfigEditorModel model;
        try {
            // If parsing fails, the screen still opens, showing the error text in place of the
            // editor, along with the snapshot's warnings.
            model = ConfigEditorModel.fromSnapshot(snapshot);
        } catch (RuntimeException exception) {
            String message = exception.getMessage();
            model = ConfigEditorModel.unavailable("The server sent an invalid CropXP configuration: "
                    + (message == null || message.isBlank() ? exception.getClass().getSimpleName() : message));
        }
        client.gui.setScreen(build(parent, model, snapshot.warnings(), false));
    }

    /**
     * The message goes to chat only while a player exists. On failure nothing reopens and the
     * current screen stays. On success the shown screen's parent is queued again, so the new
     * snapshot reopens over it.
     */
    public static void handleSaveResult(boolean success, String message) {
        Minecraft client = Minecraft.getInstance();
        if (client.player != null) client.player.sendSystemMessage(Component.literal(message));
        if (success) {
            requestedParent = activeParent;
            FabricCropXPClientNetworking.requestSnapshot();
        }
    }

    /**
     * localMode decides only where saves go: to the local store, or to the server as an update
     * whose reply comes back through handleSaveResult.
     */
    private static Screen build(Screen parent, ConfigEditorModel model, List<String> warnings, boolean localMode) {
        CropXPConfig draft = model.draft();
        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(Component.literal("CropXP Configuration"))
                .setEditable(model.canEdit());
        ConfigEntryBuilder entries = builder.entryBuilder();
        ConfigCategory general = builder.getOrCreateCategory(Component.literal("General"));

        // An unavailable reason takes the place of the read-only notice, so at most one of the two
        // is shown.
        if (model.unavailableReason() != null) {
            general.addEntry(entries.startTextDescription(Component.literal(model.unavailableReason())).build());
        } else if (!model.canEdit()) {
            general.addEntry(entries.startTextDescription(Component.literal(
                    "Read-only on dedicated servers. Edit config/cropxp.json on the server, then restart it.")).build());
        }
        for (String warning : warnings) {
            general.addEntry(entries.startTextDescription(Component.literal("Warning: " + warning)).build());
        }
        general.addEntry(entries.startBooleanToggle(Component.literal("Enabled"), draft.enabled)
                .setDefaultValue(true).setSaveConsumer(value -> draft.enabled = value).build());
        // Kept in a variable so the maximum field's error check can read this field's current
        // value.
        var minimum = entries.startIntField(Component.literal("Minimum XP"), draft.xp.min)
                .setDefaultValue(1).setMin(1).setMax(1_000)
                .setSaveConsumer(value -> draft.xp.min = value).build();
        general.addEntry(minimum);
        // Compared with the minimum as typed, which reaches the draft only when Save is pressed.
        general.addEntry(entries.startIntField(Component.literal("Maximum XP"), draft.xp.max)
                .setDefaultValue(3).setMin(1).setMax(1_000)
                .setErrorSupplier(value -> value < minimum.getValue()
                        ? Optional.of(Component.literal("Maximum XP cannot be below minimum XP."))
                        : Optional.empty())
                .setSaveConsumer(value -> draft.xp.max = value).build());
        // The draft holds chance as a fraction, but the field edits a percentage: a draft chance
        // of 0.25 shows as 25.0, and entering 40 saves 0.4.
        general.addEntry(entries.startDoubleField(Component.literal("Reward chance (%)"), draft.chance * 100D)
                .setDefaultValue(100D).setMin(0D).setMax(100D)
                .setTooltip(Component.literal("0% never rewards; 100% always rewards."))
                .setSaveConsumer(value -> draft.chance = value / 100D).build());
        general.addEntry(entries.startBooleanToggle(Component.literal("Reward Creative players"), draft.allowCreative)
                .setDefaultValue(false).setSaveConsumer(value -> draft.allowCreative = value).build());
        general.addEntry(entries.startBooleanToggle(Component.literal("Reward crop breaking"), draft.awardOnBreak)
                .setDefaultValue(true).setSaveConsumer(value -> draft.awardOnBreak = value).build());
        general.addEntry(entries.startBooleanToggle(Component.literal("Reward right-click harvesting"), draft.awardOnRightClick)
                .setDefaultValue(true).setSaveConsumer(value -> draft.awardOnRightClick = value).build());
        general.addEntry(entries.startBooleanToggle(Component.literal("Detect CropBlock crops automatically"), draft.automaticCropBlockDetection)
                .setDefaultValue(true).setSaveConsumer(value -> draft.automaticCropBlockDetection = value).build());

        ConfigCategory crops = builder.getOrCreateCategory(Component.literal("Crop Overrides"));
        crops.addEntry(entries.startTextDescription(Component.literal(
                "JSON keyed by block ID. Fields: enabled, xpMin, xpMax, chance (0-1), matureState.")).build());
        // replaceOverrides serves as both the validator and the save consumer; while typing, only
        // the first error it returns is shown.
        crops.addEntry(entries.startStrField(Component.literal("Overrides JSON"), model.overridesJson())
                .setDefaultValue("{}")
                .setErrorSupplier(value -> {
                    List<String> errors = model.replaceOverrides(value);
                    return errors.isEmpty() ? Optional.empty() : Optional.of(Component.literal(errors.get(0)));
                })
                .setSaveConsumer(model::replaceOverrides).build());

        // Read-only models never save. Local saves report only failures here, because a success
        // needs no refresh. Remote saves just send the update and wait for handleSaveResult.
        builder.setSavingRunnable(() -> {
            if (!model.canEdit()) return;
            try {
                // Serialized before the branch, so an exception here is reported as a failed save
                // in either mode.
                String json = model.canonicalJson();
                if (localMode) {
                    // Passes the revision the screen was built from along with the JSON.
                    CropXPConfigManager.UpdateResult result = LOCAL.save(model.revision(), json);
                    if (!result.success()) handleSaveResult(false, result.message());
                } else {
                    FabricCropXPClientNetworking.sendUpdate(model.revision(), json);
                }
            } catch (RuntimeException exception) {
                handleSaveResult(false, exception.getMessage());
            }
        });
        return builder.build();
    }
}
