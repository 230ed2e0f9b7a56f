// Stand-in host for Forge: the @Mod class of the mod id in META-INF/mods.toml, the mod-bus
// subscribers for this side, and each event's own bus.
package host;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

final class ForgeHost extends Host {
    private final List<Method> modBusListeners = new ArrayList<>();

    ForgeHost(boolean dedicated, boolean clientHasMod) {
        super(dedicated, clientHasMod);
    }

    @Override
    protected void load() throws Exception {
        String modId = modId("META-INF/mods.toml");
        for (Class<?> type : modClasses("META-INF/mods.toml")) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                // construct gets no arguments here, so a @Mod constructor that asks for a loading
                // context throws, whereas Forge can supply one.
                construct(type);
            }
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId) && subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD && loadsOn(subscriber.value())) {
                for (Method method : type.getMethods()) {
                    if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) {
                        modBusListeners.add(method);
                    }
                }
            }
        }
        if (clientHasMod) {
            // Only client setup is posted on the mod bus; Forge also posts common setup, which
            // listeners here never receive.
            postOnModBus(new FMLClientSetupEvent());
        }
    }

    private void postOnModBus(Object event) throws Exception {
        for (Method listener : modBusListeners) {
            if (listener.getParameterTypes()[0].isInstance(event)) {
                listener.invoke(null, event);
            }
        }
    }

    @Override
    protected void startServer() {
        RegisterCommandsEvent.BUS.post(new RegisterCommandsEvent(commands));
        ServerAboutToStartEvent.BUS.post(new ServerAboutToStartEvent(server));
    }

    @Override
    protected void endTick() {
        TickEvent.ServerTickEvent.Post.BUS.post(new TickEvent.ServerTickEvent.Post(server));
    }

    /** The XP the event carries drops as an orb where the block was, except in creative mode. */
    @Override
    protected void breakBlock(BlockPos pos, BlockState state) {
        BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(level, pos, state, player);
        BlockEvent.BreakEvent.BUS.post(event);
        if (!event.getResult().isDenied()) {
            level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
            if (!player.isCreative()) {
                ExperienceOrb.award(level, Vec3.atCenterOf(pos), event.getExpToDrop());
            }
        }
    }

    @Override
    protected boolean useBlock(BlockPos pos) {
        // Cancelling the event has no effect here and the use always goes ahead, whereas Forge
        // stops a cancelled right-click.
        PlayerInteractEvent.RightClickBlock.BUS.post(new PlayerInteractEvent.RightClickBlock(player, pos));
        return true;
    }

    @Override
    protected Screen configScreen(Screen modList) {
        return clientHasMod ? MinecraftForge.createConfigScreen(modList) : null;
    }

    @Override
    public void stopServer() {
        ServerStoppedEvent.BUS.post(new ServerStoppedEvent(server));
    }
}
