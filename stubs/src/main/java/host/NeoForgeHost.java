// Stand-in host for NeoForge: the @Mod classes of the mod id in META-INF/neoforge.mods.toml for
// this side, each given the mod bus and its container, and the game bus (NeoForge's own bus library).
package host;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.client.network.event.RegisterClientPayloadHandlersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

final class NeoForgeHost extends Host {
    private final IEventBus modBus = BusBuilder.builder().build();
    private final ModContainer container = new ModContainer();

    NeoForgeHost(boolean dedicated, boolean clientHasMod) {
        super(dedicated, clientHasMod);
    }

    @Override
    protected void load() throws Exception {
        String modId = modId("META-INF/neoforge.mods.toml");
        for (Class<?> type : modClasses("META-INF/neoforge.mods.toml")) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId) && loadsOn(mod.dist())) {
                construct(type, modBus, container);
            }
        }
        // Only payload registration is posted on the mod bus here, while NeoForge also fires setup
        // events such as FMLCommonSetupEvent on that bus.
        modBus.post(new RegisterPayloadHandlersEvent());
        if (clientHasMod) {
            modBus.post(new RegisterClientPayloadHandlersEvent());
        }
    }

    @Override
    protected void startServer() {
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent(server));
    }

    @Override
    protected void endTick() {
        // Only the Post phase is posted here, while NeoForge also posts ServerTickEvent.Pre at the
        // start of each server tick.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
    }

    @Override
    protected void breakBlock(BlockPos pos, BlockState state) {
        if (!NeoForge.EVENT_BUS.post(new BreakBlockEvent(level, pos, state, player)).isCanceled()) {
            level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
        }
    }

    @Override
    protected boolean useBlock(BlockPos pos) {
        return !NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, pos)).isCanceled();
    }

    @Override
    protected Screen configScreen(Screen modList) {
        return container.getCustomExtension(IConfigScreenFactory.class)
                .map(factory -> factory.createScreen(container, modList)).orElse(null);
    }

    @Override
    public void stopServer() {
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(server));
    }
}
