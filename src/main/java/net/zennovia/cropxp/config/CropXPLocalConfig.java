package net.zennovia.cropxp.config;

import java.nio.file.Path;
import java.util.function.Consumer;

/**
 * The client's own cropxp.json, edited from the mod list. The file is re-read for every snapshot,
 * so changes made outside the game show up the next time the screen opens.
 */
public final class CropXPLocalConfig {
    private final Path configDir;
    private final CropConfigEnvironment environment;
    private final Consumer<String> logger;
    /**
     * Made by the last snapshot; saves go through it so they are checked against its revision.
     */
    private CropXPConfigManager manager;

    public CropXPLocalConfig(final Path configDir, final CropConfigEnvironment environment, final Consumer<String> logger) {
        this.configDir = configDir;
        this.environment = environment;
        this.logger = logger;
    }

    /**
     * Editable unless the file is broken.
     */
    public synchronized CropXPConfigManager.Snapshot snapshot() {
        this.manager = new CropXPConfigManager(this.configDir, this.environment, this.logger);
        return this.manager.snapshot(true);
    }

    /**
     * Same rules as a server update. Call snapshot first; the revision is the one it returned.
     */
    public synchronized CropXPConfigManager.UpdateResult save(final long revision, final String json) {
        return this.manager.applyUpdate(revision, json);
    }
}
