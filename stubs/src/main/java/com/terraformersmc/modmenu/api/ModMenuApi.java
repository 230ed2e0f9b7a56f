// Stand-in for Mod Menu's entrypoint interface ("modmenu" in fabric.mod.json).
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
