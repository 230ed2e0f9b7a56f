/*
 * Holds one CropXPLocalConfig over Forge's config directory, so the client screens can read a
 * snapshot and save edits without a server connection.
 */
package net.zennovia.cropxp.forge.client;

import net.zennovia.cropxp.config.CropXPConfigManager;
import net.zennovia.cropxp.config.CropXPLocalConfig;
import net.zennovia.cropxp.forge.ForgeCropConfigEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;

final class ForgeLocalConfig {
    /**
     * Created when the class first loads, and its log callback prints each message to standard
     * error with a "[CropXP]" prefix.
     */
    private static final CropXPLocalConfig LOCAL = new CropXPLocalConfig(
        FMLPaths.CONFIGDIR.get(),
        new ForgeCropConfigEnvironment(),
        message -> System.err.println("[CropXP] " + message)
    );

    private ForgeLocalConfig() {
    }

    static CropXPConfigManager.Snapshot snapshot() {
        return LOCAL.snapshot();
    }

    static CropXPConfigManager.UpdateResult save(long revision, String json) {
        return LOCAL.save(revision, json);
    }
}
