// Stand-in for Minecraft's Tier (plain: the values a tool tier gives).
package net.minecraft.world.item;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;

public interface Tier {
    int m_6609_();                 // getUses
    float m_6624_();               // getSpeed
    float m_6631_();               // getAttackDamageBonus
    int m_6604_();                 // getLevel
    int m_6601_();                 // getEnchantmentValue
    Ingredient m_6282_();          // getRepairIngredient

    /** Forge: the tag of blocks this tier needs, or null. */
    default TagKey<Block> getTag() { return null; }
}
