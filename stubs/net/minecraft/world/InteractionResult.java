// Stand-in for Minecraft's InteractionResult (plain enum).
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, PASS
}
