package net.zennovia.cropxp.neoforge.client;

import net.zennovia.cropxp.config.CropXPConfigManager;
import net.zennovia.cropxp.config.CropXPLocalConfig;
import net.zennovia.cropxp.neoforge.NeoForgeCropConfigEnvironment;
import net.neoforged.fml.loading.FMLPaths;

/**
 * Access to the configuration file in the local config directory, used by the
 * config screen when it is opened in local mode.
 */
public final class NeoForgeLocalConfig {
    /**
     * Created once, when the class is first used, against the client config directory. Its
     * messages go to stderr with a prefix.
     */
    private static final CropXPLocalConfig LOCAL = new CropXPLocalConfig(
            FMLPaths.CONFIGDIR.get(),
            new NeoForgeCropConfigEnvironment(),
            message -> System.err.println("[CropXP] " + message));

    private NeoForgeLocalConfig() {
    }

    public static CropXPConfigManager.Snapshot snapshot() {
        return LOCAL.snapshot();
    }

    /**
     * The base revision is the one the draft came from. The result carries success, the new
     * revision, the stored JSON and any warnings.
     */
    public static CropXPConfigManager.UpdateResult save(long baseRevision, String json) {
        return LOCAL.save(baseRevision, json);
    }
}
