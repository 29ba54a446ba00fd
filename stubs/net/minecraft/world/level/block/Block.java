// Stand-in for Minecraft's Block (plain: only a type for block tags; the mod places no blocks).
package net.minecraft.world.level.block;

public class Block {
}
