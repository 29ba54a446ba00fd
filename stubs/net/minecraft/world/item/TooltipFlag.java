// Stand-in for Minecraft's TooltipFlag (plain: normal or advanced).
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag f_256752_ = () -> false;   // NORMAL

    boolean m_7050_();
}
