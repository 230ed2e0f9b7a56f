// Stand-in for Forge's RegisterCommandsEvent.
package net.minecraftforge.event;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraftforge.eventbus.api.bus.EventBus;

/**
 * This stub lacks Forge's getCommandSelection and getBuildContext.
 */
public class RegisterCommandsEvent {
    public static final EventBus<RegisterCommandsEvent> BUS = new EventBus<>();

    private final CommandDispatcher<CommandSourceStack> dispatcher;

    public RegisterCommandsEvent(CommandDispatcher<CommandSourceStack> dispatcher) {
        this.dispatcher = dispatcher;
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }
}
