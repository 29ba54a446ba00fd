// Stand-in for Minecraft's Direction (plain: the mod only names the type).
package net.minecraft.core;

public enum Direction {
}
