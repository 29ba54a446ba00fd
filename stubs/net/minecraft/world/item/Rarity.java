// Stand-in for Minecraft's Rarity (plain enum).
package net.minecraft.world.item;

public enum Rarity {
    COMMON, UNCOMMON, RARE, EPIC
}
