/*
 * Wires the client side of the CropXP config editor. On client setup it registers itself as the
 * network receiver and as the factory for the mod's config screen. createScreen opens a local
 * editor from ForgeLocalConfig. A remote editor calls requestSnapshot from its init, and the
 * server's snapshot and result packets come back through receiveSnapshot and receiveResult. Each
 * reply becomes a ConfigEditorModel pushed into whichever ForgeCropXPConfigScreen Minecraft is
 * currently showing, and save sends an UpdatePacket only while the server channel can be sent to.
 */
package net.zennovia.cropxp.forge.client;

import java.util.List;

import net.zennovia.cropxp.config.ConfigEditorModel;
import net.zennovia.cropxp.config.CropXPConfigManager;
import net.zennovia.cropxp.forge.ForgeCropXPNetwork;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "cropxp", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ForgeCropXPClient implements ForgeCropXPNetwork.ClientReceiver {
    /**
     * Single shared receiver: the screen calls requestSnapshot and save on it, and setup hands it
     * to the network layer.
     */
    static final ForgeCropXPClient INSTANCE = new ForgeCropXPClient();

    private ForgeCropXPClient() {}

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        ForgeCropXPNetwork.setClientReceiver(INSTANCE);
        // Forge calls this factory for the mod's config button; the Minecraft argument is unused
        // and the calling screen becomes the parent that Done returns to.
        MinecraftForge.registerConfigScreen((minecraft, parent) -> INSTANCE.createScreen(parent));
    }

    public ForgeCropXPConfigScreen createScreen(Screen parent) {
        try {
            CropXPConfigManager.Snapshot snapshot = ForgeLocalConfig.snapshot();
            ConfigEditorModel model = ConfigEditorModel.fromSnapshot(snapshot);
            return new ForgeCropXPConfigScreen(parent, model, snapshot.warnings(), false);
        } catch (RuntimeException exception) {
            return new ForgeCropXPConfigScreen(
                parent,
                ConfigEditorModel.unavailable("Could not load the local CropXP configuration: " + safeMessage(exception)),
                List.of(),
                false
            );
        }
    }

    public void requestSnapshot() {
        // Without the channel the request is dropped silently and the remote screen keeps the
        // model it was built with.
        if (serverSupportsConfig()) {
            ForgeCropXPNetwork.sendToServer(new ForgeCropXPNetwork.RequestPacket());
        }
    }

    public void save(long revision, String json) {
        if (!serverSupportsConfig()) {
            // Reports on the open editor, which switched its Save button off while saving;
            // showResult turns it back on if the model is editable.
            ForgeCropXPConfigScreen current = currentConfigScreen();
            if (current != null) {
                current.showResult(false, "The server no longer exposes the CropXP configuration channel.");
            }
            return;
        }
        ForgeCropXPNetwork.sendToServer(new ForgeCropXPNetwork.UpdatePacket(revision, json));
    }

    @Override
    public void receiveSnapshot(ForgeCropXPNetwork.SnapshotPacket packet) {
        ConfigEditorModel model;
        try {
            model = ConfigEditorModel.fromSnapshot(new CropXPConfigManager.Snapshot(
                packet.json(),
                packet.revision(),
                packet.canEdit(),
                packet.warnings(),
                packet.unavailableReason()
            ));
        } catch (RuntimeException exception) {
            model = ConfigEditorModel.unavailable("The server sent an invalid CropXP configuration: " + safeMessage(exception));
        }

        ForgeCropXPConfigScreen current = currentConfigScreen();
        // An open remote editor is refreshed in place with no result message, so acceptModel picks
        // its status from the unavailable reason, the warnings or the edit rights.
        if (current != null && current.isRemoteMode()) {
            current.acceptModel(model, packet.warnings(), null);
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        // Otherwise a new remote editor opens over the current screen; its init then sends one
        // more request, whose reply takes the in-place branch above.
        minecraft.gui.setScreen(new ForgeCropXPConfigScreen(minecraft.gui.screen(), model, packet.warnings(), true));
    }

    @Override
    public void receiveResult(ForgeCropXPNetwork.ResultPacket packet) {
        ForgeCropXPConfigScreen current = currentConfigScreen();
        // Replies are dropped once the player has left the editor, or when the open editor is a
        // local one that saves without the network.
        if (current == null || !current.isRemoteMode()) {
            return;
        }

        if (!packet.success() || packet.json() == null) {
            current.showResult(false, packet.message());
            return;
        }

        try {
            // A successful save returns the stored JSON, so the model is rebuilt as editable with
            // no unavailable reason, since the server just accepted an edit.
            ConfigEditorModel model = ConfigEditorModel.fromSnapshot(new CropXPConfigManager.Snapshot(
                packet.json(),
                packet.revision(),
                true,
                packet.warnings(),
                null
            ));
            current.acceptModel(model, packet.warnings(), packet.message());
        } catch (RuntimeException exception) {
            current.showResult(false, "Saved, but the returned configuration was invalid: " + safeMessage(exception));
        }
    }

    private static boolean serverSupportsConfig() {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        return connection != null && ForgeCropXPNetwork.canSend(connection.getConnection());
    }

    private static ForgeCropXPConfigScreen currentConfigScreen() {
        Screen screen = Minecraft.getInstance().gui.screen();
        return screen instanceof ForgeCropXPConfigScreen configScreen ? configScreen : null;
    }

    private static String safeMessage(Exception exception) {
        String message = exception.getMessage();
        // A missing or blank message falls back to the exception's simple class name, for example
        // "NullPointerException", so the text shown is never empty.
        return message == null || message.isBlank() ? exception.getClass().getSimpleName() : message;
    }
}
