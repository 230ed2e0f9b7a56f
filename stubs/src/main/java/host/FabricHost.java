// Stand-in host for Fabric: the entrypoints that fabric.mod.json names, and Fabric API's events.
package host;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

final class FabricHost extends Host {
    private final List<ModMenuApi> modMenu = new ArrayList<>();

    FabricHost(boolean dedicated, boolean clientHasMod) {
        super(dedicated, clientHasMod);
    }

    @Override
    protected void load() throws Exception {
        JsonObject entrypoints = JsonParser.parseString(resource("fabric.mod.json")).getAsJsonObject().getAsJsonObject("entrypoints");
        for (Object main : entrypoints(entrypoints, "main")) {
            ((ModInitializer) main).onInitialize();
        }
        // Fabric also runs "server" entrypoints on a dedicated server; this stub never reads that
        // key.
        if (clientHasMod) {
            for (Object client : entrypoints(entrypoints, "client")) {
                ((ClientModInitializer) client).onInitializeClient();
            }
            for (Object api : entrypoints(entrypoints, "modmenu")) {
                modMenu.add((ModMenuApi) api);
            }
        }
    }

    private static List<Object> entrypoints(JsonObject entrypoints, String key) throws Exception {
        List<Object> instances = new ArrayList<>();
        if (entrypoints.has(key)) {
            for (JsonElement name : entrypoints.getAsJsonArray(key)) {
                instances.add(construct(Class.forName(name.getAsString())));
            }
        }
        return instances;
    }

    @Override
    protected void startServer() {
        Commands.CommandSelection environment = dedicated ? Commands.CommandSelection.DEDICATED : Commands.CommandSelection.INTEGRATED;
        // Fabric passes a command build context as the second argument; here it is null, so a
        // listener that reads it fails.
        CommandRegistrationCallback.EVENT.listeners().forEach(listener -> listener.register(commands, null, environment));
        ServerLifecycleEvents.SERVER_STARTING.listeners().forEach(listener -> listener.onServerStarting(server));
    }

    @Override
    protected void endTick() {
        ServerTickEvents.END_SERVER_TICK.listeners().forEach(listener -> listener.onEndTick(server));
    }

    @Override
    protected void breakBlock(BlockPos pos, BlockState state) {
        // No BEFORE event is posted here, so no listener can stop the break, as Fabric allows.
        level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
        PlayerBlockBreakEvents.AFTER.listeners().forEach(listener -> listener.afterBlockBreak(level, player, pos, state, null));
    }

    @Override
    protected boolean useBlock(BlockPos pos) {
        for (UseBlockCallback callback : UseBlockCallback.EVENT.listeners()) {
            if (callback.interact(player, level, InteractionHand.MAIN_HAND, new BlockHitResult(pos)) != InteractionResult.PASS) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected Screen configScreen(Screen modList) {
        return modMenu.isEmpty() ? null : modMenu.get(0).getModConfigScreenFactory().create(modList);
    }

    @Override
    public void stopServer() {
        ServerLifecycleEvents.SERVER_STOPPED.listeners().forEach(listener -> listener.onServerStopped(server));
    }
}
