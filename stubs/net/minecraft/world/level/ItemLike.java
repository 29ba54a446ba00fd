// Stand-in for Minecraft's ItemLike (plain: something that gives an Item).
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item m_5456_();
}
