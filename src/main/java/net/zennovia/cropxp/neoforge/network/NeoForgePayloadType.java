/*
 * Turns a namespaced string ID into a payload Type. A malformed ID fails fast with an exception
 * when a payload class initialises its static TYPE, rather than when a packet is sent.
 */
package net.zennovia.cropxp.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class NeoForgePayloadType {
    private NeoForgePayloadType() {
    }

    public static <T extends CustomPacketPayload> CustomPacketPayload.Type<T> create(String id) {
        // tryParse returns null instead of throwing for a malformed ID, so the explicit check
        // below turns that case into an exception that names the bad ID.
        Identifier location = Identifier.tryParse(id);
        if (location == null) {
            throw new IllegalArgumentException("Invalid payload ID: " + id);
        }
        return new CustomPacketPayload.Type<>(location);
    }
}
