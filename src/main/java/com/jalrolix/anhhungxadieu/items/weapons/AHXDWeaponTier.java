/*
 * Defines four ForgeTier constants for the mod's weapons. In order, each one sets mining level,
 * durability, mining speed, attack damage bonus and enchantability, followed by a block tag and a
 * repair ingredient supplier. SwordItem adds the damage bonus to each sword's own attackDamage.
 */
package com.jalrolix.anhhungxadieu.items.weapons;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.common.ForgeTier;

/**
 * Only holds constants; the swords pass one of them to AHXDBaseSword.
 */
public class AHXDWeaponTier {

    /** Thương */
    public static final Tier THUONG = new ForgeTier(5, 2000, 10.0f, 248.0f, 15,
            BlockTags.f_144285_,
            () -> Ingredient.m_43929_(Items.f_42416_));

    /** Thiết Kiếm */
    public static final Tier THIET = new ForgeTier(6, 4000, 12.0f, 648.0f, 18,
            BlockTags.f_144284_,
            () -> Ingredient.m_43929_(Items.f_42415_));

    /** Bảo Kiếm */
    public static final Tier BAO_KIEM = new ForgeTier(7, 8000, 14.0f, 998.0f, 22,
            BlockTags.f_144284_,
            () -> Ingredient.m_43929_(Items.f_42418_));

    /** Đả Cẩu Bổng */
    public static final Tier DA_CAU = new ForgeTier(8, 12000, 16.0f, 2998.0f, 25,
            BlockTags.f_144284_,
            () -> Ingredient.m_43929_(Items.f_42418_));
}
