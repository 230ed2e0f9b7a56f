// Stand-in for Forge's PacketDistributor: where a packet goes.
package net.minecraftforge.network;

import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor<T> {
    /**
     * Only two targets here; Forge's PacketDistributor also has others, such as ALL.
     */
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>(ignored -> Minecraft.getInstance().getConnection().getConnection());
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(player -> player.connection.getConnection());

    private final Function<T, Connection> connection;

    private PacketDistributor(Function<T, Connection> connection) {
        this.connection = connection;
    }

    public PacketTarget noArg() {
        return with(null);
    }

    public PacketTarget with(T target) {
        return new PacketTarget(connection.apply(target));
    }

    public record PacketTarget(Connection connection) {
    }
}
