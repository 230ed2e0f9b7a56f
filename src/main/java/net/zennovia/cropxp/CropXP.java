package net.zennovia.cropxp;

import com.mojang.logging.LogUtils;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLPaths;
import net.zennovia.cropxp.forge.ForgeCropConfigEnvironment;
import net.zennovia.cropxp.forge.ForgeCropXPEvents;
import net.zennovia.cropxp.forge.ForgeCropXPNetwork;

import org.slf4j.Logger;

/**
 * Forge's entry point: registers the config channel and the server events.
 */
@Mod("cropxp")
public final class CropXP {
    private static final Logger LOGGER = LogUtils.getLogger();

    public CropXP() {
        ForgeCropXPNetwork.initialize();
        ForgeCropXPEvents.register();
    }

    /**
     * Called on every server start; config warnings go to the log with a CropXP prefix.
     */
    public static void initializeServerConfig() {
        CropXPServices.initialize(
            FMLPaths.CONFIGDIR.get(),
            new ForgeCropConfigEnvironment(),
            message -> LOGGER.warn("[CropXP] {}", message)
        );
    }
}
