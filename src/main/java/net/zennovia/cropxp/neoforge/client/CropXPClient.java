/*
 * Client-only entry point that makes the mod list's config button open the CropXP screen in local
 * mode. It also hooks the client payload handlers onto the mod event bus when the mod is
 * constructed.
 */
package net.zennovia.cropxp.neoforge.client;

import net.zennovia.cropxp.neoforge.client.gui.CropXPConfigScreen;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = "cropxp", dist = Dist.CLIENT)
public final class CropXPClient {
    public CropXPClient(IEventBus modEventBus, ModContainer container) {
        container.registerExtensionPoint(
                IConfigScreenFactory.class,
                (ignoredContainer, parent) -> CropXPConfigScreen.local(parent));
        NeoForgeClientTransport.register(modEventBus);
    }
}
