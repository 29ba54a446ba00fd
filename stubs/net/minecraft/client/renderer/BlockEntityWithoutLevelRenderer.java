// Stand-in for Minecraft's BlockEntityWithoutLevelRenderer (the custom item renderer type; nothing is rendered).
package net.minecraft.client.renderer;

public class BlockEntityWithoutLevelRenderer {
}
