/*
 * Lets Mod Menu open the CropXP config screen, built from the local configuration, over its parent
 * screen.
 */
package net.zennovia.cropxp.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class CropXPModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return FabricConfigScreenController::createLocalScreen;
    }
}
