/*
 * Fixed list of six built-in factions, each with an id, Vietnamese name, description, chat color,
 * five stat bonuses and a skill hint text. byId maps input to a constant case-insensitively,
 * displayName builds a colored chat component, and allIds builds one formatted line listing every
 * id with its name. FactionAttributeHelper reads the bonus fields and turns each into an attribute
 * modifier.
 */
package com.jalrolix.anhhungxadieu.faction;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

public enum Faction {
    TOAN_CHAN("toanchan","Toàn Chân Giáo",
            "Chính phái Đạo gia. Nội công thuần hậu, phòng thủ vững chắc.",
            ChatFormatting.BLUE, 6, 1.0f, 0.05f, 4, 0.15f,
            "Thiên Cương Bắc Đẩu Trận — nội lực cộng hưởng theo nhóm"),
    CAI_BANG("caibang","Cái Bang",
            "Bang hội hành khất lớn nhất thiên hạ. Linh hoạt, công cao, thủ thấp.",
            ChatFormatting.YELLOW, 2, 3.0f, 0.15f, 0, 0.05f,
            "Đả Cẩu Bổng Pháp — tốc độ đánh cực cao"),
    DAI_LY("daily","Đại Lý Đoàn Thị",
            "Hoàng tộc Đại Lý. Nhất Dương Chỉ uy lực, cân bằng công thủ.",
            ChatFormatting.AQUA, 4, 2.0f, 0.08f, 2, 0.1f,
            "Nhất Dương Chỉ — chỉ lực xuyên giáp, phá khí công đối phương"),
    GIANG_NAM("giangnam","Giang Nam Thất Quái",
            "Bảy vị hào kiệt Giang Nam. Đa dạng chiêu thức, sức bền cao.",
            ChatFormatting.GREEN, 8, 1.5f, 0.10f, 2, 0.12f,
            "Thất Tuyệt — bảy chiêu liên hoàn không gián đoạn"),
    DAO_HOA("daohoa","Đào Hoa Đảo",
            "Căn cứ của Đông Tà Hoàng Dược Sư. Công pháp kỳ lạ, khó đoán.",
            ChatFormatting.LIGHT_PURPLE, 4, 2.5f, 0.12f, 1, 0.08f,
            "Bích Hải Triều Sinh — stamina hồi phục nhanh gấp đôi"),
    CO_MO("como","Cổ Mộ Phái",
            "Môn phái ẩn dật. Khinh công tuyệt đỉnh, né tránh như bóng ma.",
            ChatFormatting.GRAY, 4, 1.8f, 0.20f, 1, 0.25f,
            "Ngọc Nữ Tâm Kinh — né tránh tăng cực cao, phản đòn tức thì");

    public final String id; public final String viName;
    public final String description; public final ChatFormatting color;
    public final int   bonusHp; public final float bonusAtk;
    public final float bonusSpd; public final int bonusArmor;
    public final float bonusKb; public final String specialSkillHint;

    /**
     * The argument order after color is hp, atk, spd, armor, kb. For CAI_BANG, 2, 3.0f, 0.15f, 0,
     * 0.05f gives +2 hp, +3 atk, 0.15 spd, no armor and 0.05 kb.
     */
    Faction(String id,String viName,String desc,ChatFormatting color,
            int hp,float atk,float spd,int armor,float kb,String skill){
        this.id=id; this.viName=viName; this.description=desc; this.color=color;
        this.bonusHp=hp; this.bonusAtk=atk; this.bonusSpd=spd;
        this.bonusArmor=armor; this.bonusKb=kb; this.specialSkillHint=skill;
    }

    /**
     * Lowercasing first means "CaiBang" matches caibang; an unknown id returns null, and a null id
     * throws on toLowerCase.
     */
    public static Faction byId(String id) {
        String n = id.toLowerCase();
        for (Faction f : values()) if (f.id.equals(n)) return f;
        return null;
    }
    public Component displayName() {
        return Component.m_237113_(viName).m_130940_(color);
    }
    public static String allIds() {
        StringBuilder sb = new StringBuilder();
        // Each entry is the yellow id, then the name in gray parentheses, then two spaces, e.g.
        // "§ecaibang§7 (Cái Bang)  ".
        for (Faction f : values()) sb.append("§e").append(f.id).append("§7 (").append(f.viName).append(")  ");
        // trim drops the two spaces left after the last entry.
        return sb.toString().trim();
    }
}
