package net.zennovia.cropxp;

import java.nio.file.Path;
import java.util.function.Consumer;

import net.zennovia.cropxp.config.CropConfigEnvironment;
import net.zennovia.cropxp.config.CropXPConfigManager;

/**
 * Holds the running server's configuration.
 */
public final class CropXPServices {
    /**
     * Null until the first server starts.
     */
    private static volatile CropXPConfigManager config;

    private CropXPServices() {}

    /**
     * Called on every server start, so each start reads the file again and begins at revision 0.
     */
    public static void initialize(final Path configDir, final CropConfigEnvironment environment, final Consumer<String> logger) {
        config = new CropXPConfigManager(configDir, environment, logger);
    }

    public static CropXPConfigManager config() {
        return config;
    }
}
