/*
 * Defines the fifteen cultivation realms in ascending order. Each carries the exp needed to enter
 * it, its health, stamina, attack, attack speed and armor values, and a display color. next()
 * walks declaration order while byLevel looks up by the level field, so the two agree only while
 * the constants stay sorted by level with no gaps. The material checks mark which realms need an
 * extra item before the player can leave them.
 */
package com.jalrolix.anhhungxadieu.cultivation;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

public enum CultivationRealm {
    /**
     * Columns follow the constructor: level, name, exp to enter, hp bonus, stamina factor, attack
     * damage, attack speed factor, armor bonus, color.
     */
    LUYEN_THE      ( 1, "Luyện Thể",       500,  4,  0.0f,  0.5f, 0.00f, 0, ChatFormatting.WHITE),
    TU_KHI         ( 2, "Tụ Khí",         1200,  6,  0.05f, 1.0f, 0.02f, 1, ChatFormatting.WHITE),
    DAN_KHI        ( 3, "Dẫn Khí",        2500,  8,  0.10f, 1.5f, 0.04f, 1, ChatFormatting.WHITE),
    THONG_MACH     ( 4, "Thông Mạch",     4500, 10,  0.15f, 2.0f, 0.06f, 2, ChatFormatting.WHITE),
    TIEU_CHU_THIEN ( 5, "Tiểu Chu Thiên", 8000, 14,  0.20f, 2.5f, 0.08f, 2, ChatFormatting.WHITE),
    DAI_CHU_THIEN  ( 6, "Đại Chu Thiên", 15000, 18,  0.28f, 3.5f, 0.12f, 3, ChatFormatting.GOLD),
    NOI_LUC        ( 7, "Nội Lực",       25000, 22,  0.36f, 4.5f, 0.16f, 4, ChatFormatting.GREEN),
    KHI_NGOAI_PHONG(8, "Khí Ngoại Phóng", 40000, 28,  0.46f, 5.5f, 0.20f, 5, ChatFormatting.GREEN),
    NHAT_LUU_CAO_THU(9,"Nhất Lưu Cao Thủ",60000, 34, 0.56f, 7.0f, 0.26f, 6, ChatFormatting.GREEN),
    VO_DAO         (10,"Võ Đạo",          90000, 42,  0.70f, 9.0f, 0.34f, 8, ChatFormatting.RED),
    Y_KHI_HOP_NHAT (11,"Ý Khí Hợp Nhất",130000, 52, 0.86f,11.0f, 0.42f,10, ChatFormatting.RED),
    TONG_SU        (12,"Tông Sư",         180000, 64,  1.04f,13.5f, 0.52f,12, ChatFormatting.RED),
    DAI_TONG_SU    (13,"Đại Tông Sư",     260000, 80,  1.26f,16.5f, 0.64f,15, ChatFormatting.LIGHT_PURPLE),
    PHAN_PHAC_QUI_CHAN(14,"Phản Phác Quy Chân",380000,100,1.54f,20.0f,0.80f,18,ChatFormatting.AQUA),
    THIEN_NHAN_HOP_NHAT(15,"Thiên Nhân Hợp Nhất",500000,120,2.00f,24.0f,1.00f,22,ChatFormatting.YELLOW);

    public final int             level;
    public final String          viName;
    /**
     * CultivationData compares against this when leaving the previous realm, so realm 2's 1200 is
     * the bar needed at realm 1.
     */
    public final int             expRequired;
    public final int             hpBonus;
    public final float           staminaFactor;
    public final float           attackDmg;
    public final float           atkSpeedFactor;
    public final int             armorBonus;
    public final ChatFormatting  color;

    CultivationRealm(int level, String viName, int expRequired, int hpBonus,
                     float staminaFactor, float attackDmg, float atkSpeedFactor,
                     int armorBonus, ChatFormatting color) {
        this.level          = level;
        this.viName         = viName;
        this.expRequired    = expRequired;
        this.hpBonus        = hpBonus;
        this.staminaFactor  = staminaFactor;
        this.attackDmg      = attackDmg;
        this.atkSpeedFactor = atkSpeedFactor;
        this.armorBonus     = armorBonus;
        this.color          = color;
    }

    public static CultivationRealm first() { return LUYEN_THE; }

    public CultivationRealm next() {
        int nextOrd = ordinal() + 1;
        CultivationRealm[] vals = values();
        // Returns null after the last constant, which CultivationData treats as the maximum realm.
        return nextOrd < vals.length ? vals[nextOrd] : null;
    }

    public static CultivationRealm byLevel(int lvl) {
        for (CultivationRealm r : values()) if (r.level == lvl) return r;
        // Unknown levels such as 0 or 16 fall back to the first realm instead of returning null.
        return LUYEN_THE;
    }

    public Component displayName() {
        return Component.m_237113_("[" + viName + "]").m_130940_(color);
    }

    /** True if breaking through to the next realm requires a material. */
    public boolean isBreakthroughTier() {
        // This is the same set of realms as requiresGoldMaterial and requiresRedMaterial together.
        return level == 6 || level == 10 || level == 11 || level == 12;
    }

    /** True if breaking out of this realm requires a GOLD material (Đại Chu Thiên). */
    public boolean requiresGoldMaterial() {
        return level == 6;
    }

    /** True if breaking out of this realm requires a RED material (Võ Đạo, Ý Khí, Tông Sư). */
    public boolean requiresRedMaterial() {
        // Covers the steps from 10 to 11, 11 to 12 and 12 to 13.
        return level >= 10 && level <= 12;
    }
}
