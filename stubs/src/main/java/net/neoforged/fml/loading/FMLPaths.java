// Stand-in for NeoForge's FMLPaths: the config directory under the game directory (system property gameDir).
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    public Path get() {
        return Path.of(System.getProperty("gameDir", ".")).resolve("config");
    }
}
