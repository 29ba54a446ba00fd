// Stand-in for Minecraft's Enchantment (plain: only a type; the mod names it in its overrides).
package net.minecraft.world.item.enchantment;

public class Enchantment {
}
