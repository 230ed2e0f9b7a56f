// Stand-in for Forge's FMLClientSetupEvent, posted to mod-bus listeners on the client.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent {
}
