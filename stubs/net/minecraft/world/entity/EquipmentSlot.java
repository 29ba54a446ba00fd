// Stand-in for Minecraft's EquipmentSlot (plain enum).
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND
}
