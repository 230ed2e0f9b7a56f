// Stand-in for Minecraft's CustomPacketPayload: a mod's packet, named by its type's id.
package net.minecraft.network.protocol.common.custom;

import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

public interface CustomPacketPayload {
    Type<? extends CustomPacketPayload> type();

    static <B extends FriendlyByteBuf, T extends CustomPacketPayload> StreamCodec<B, T> codec(BiConsumer<T, B> encoder, Function<B, T> decoder) {
        return StreamCodec.of((buffer, value) -> encoder.accept(value, buffer), decoder);
    }

    record Type<T extends CustomPacketPayload>(Identifier id) {
    }
}
