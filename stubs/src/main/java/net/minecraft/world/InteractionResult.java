// Stand-in for Minecraft's InteractionResult: PASS lets the game go on with the interaction.
package net.minecraft.world;

public enum InteractionResult {
    PASS, SUCCESS, FAIL
}
