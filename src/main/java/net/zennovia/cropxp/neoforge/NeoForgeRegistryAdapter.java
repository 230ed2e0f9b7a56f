/*
 * Converts between block id strings and registered blocks; findBlock returns null for malformed or
 * unregistered ids instead of throwing.
 */
package net.zennovia.cropxp.neoforge;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public final class NeoForgeRegistryAdapter {
	private NeoForgeRegistryAdapter() {
	}

	public static Block findBlock(final String blockId) {
		final Identifier id = Identifier.tryParse(blockId);
		return id == null ? null : BuiltInRegistries.BLOCK.getOptional(id).orElse(null);
	}

	public static String blockId(final Block block) {
		return BuiltInRegistries.BLOCK.getKey(block).toString();
	}
}
