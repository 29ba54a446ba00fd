// Stand-in for Minecraft's Tier (plain: the values a tool tier gives).
package net.minecraft.world.item;

public interface Tier {
    int m_6609_();                 // getUses
    float m_6631_();               // getAttackDamageBonus
    int m_6601_();                 // getEnchantmentValue
}
