/*
 * Serves the "chieuphap" command: alone it prints the skill table in four sections, "lay <id>"
 * gives one skill book, "info <id>" prints one row, and "tatca" gives a book for each registered
 * skill. Every subcommand reads the shared static SKILLS table. findEntry resolves a typed id to a
 * row. Both give paths turn a row's id into "anhhungxadieu:<id>" for SkillManager.getSkill before
 * makeSkillBook builds the item. Each handler returns 0 and does nothing when the source's
 * m_81373_ is not a ServerPlayer.
 */
package com.jalrolix.anhhungxadieu.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.Arrays;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

import yesman.epicfight.api.data.reloader.SkillManager;
import yesman.epicfight.skill.Skill;

public class ChieuPhapCommand {

    // In-code skill table
    private static final String[][] SKILLS = {
        // SKILL ID, Display Name, Type & Description
        {"khang_long_huu_hoi",          "Kháng Long Hữu Hối",       "§cIDENTITY §7True dmg ×(realm×2000+10000), phá khiên, tầm 8"},
        {"phi_long_tai_thien",          "Phi Long Tại Thiên",       "§cIDENTITY §725% max HP target, sét đánh"},
        {"hong_long_xuat_hai",          "Hồng Long Xuất Hải",       "§cIDENTITY §7Multi-hit AoE, hút 2% HP/đòn"},
        {"kien_long_tai_dien",          "Kiến Long Tại Điền",       "§cIDENTITY §7Tia sét, stun + true dmg"},
        {"than_long_bai_vi",            "Thần Long Bái Vĩ",         "§cIDENTITY §7Quét AoE 360°, knockback mạnh"},
        {"long_trao_thu",               "Long Trảo Thủ",            "§cIDENTITY §7Kéo target vào gần, combo"},
        {"long_tuc_pha",                "Long Túc Phá",             "§cIDENTITY §7Đạp xuống đất, AoE nổ"},
        {"long_hon_boc_phat",           "Long Hồn Bộc Phát",        "§cIDENTITY §7Nổ long khí diện rộng"},
        {"cuu_long_hop_nhat",           "Cửu Long Hợp Nhất",        "§cIDENTITY §7Tổng hòa 9 long, damage tối đa"},
        {"thien_dia_long_uy",           "Thiên Địa Long Uy",        "§cIDENTITY §7Domain 20s R=15, debuff AoE toàn quái"},
        {"hang_long_thap_bat_chuong",   "Hàng Long Thập Bát Chưởng","§cIDENTITY §718 cú chưởng liên hoàn 3 đợt"},
        {"long_uy_ap",                  "Long Uy Áp",               "§aPASSIVE §7AoE -50%dmg -40%speed quái quanh 8b"},
        {"than_long_ho_the",            "Thần Long Hộ Thể",         "§aPASSIVE §7Giảm 35% damage nhận, hồi HP"},
        {"long_khi_ho_than",            "Long Khí Hộ Thân",         "§aPASSIVE §7Aura phòng thủ, +armor"},
        {"kim_long_bat_hoai",           "Kim Long Bất Hoại",        "§aPASSIVE §7+armor lớn, kháng knock"},
        {"long_khi_gia_toc",            "Long Khí Gia Tốc",         "§aPASSIVE §7+speed, +atk speed"},
        {"long_mach_cong_huong",        "Long Mạch Cộng Hưởng",     "§aPASSIVE §7Hồi HP area xung quanh"},
        {"chan_long_chi_luc",           "Chân Long Chi Lực",        "§aPASSIVE §7Crit chance cao, lifesteal"},
        // Nhất Dương Chỉ
        {"nhat_duong_chi",              "Nhất Dương Chỉ",           "§eIDENTITY §73000+realm×500 dmg, xuyên 70% giáp, phá khiên"},
        {"nhat_duong_khi",              "Nhất Dương Khí",           "§eIDENTITY §7Buff dương khí, tăng damage"},
        {"duong_chi_xuyen_tam",         "Dương Chỉ Xuyên Tâm",      "§eIDENTITY §7Xuyên giáp, dmg nội tâm"},
        {"nhat_chi_lien_hoan",          "Nhất Chỉ Liên Hoàn",       "§eIDENTITY §7Chuỗi chỉ lực liên tiếp"},
        {"duong_khi_bao_phat",          "Dương Khí Bạo Phát",       "§eIDENTITY §7Nổ dương khí diện rộng"},
        {"nhat_duong_hoi_sinh",         "Nhất Dương Hồi Sinh",      "§eIDENTITY §7Hồi HP lớn"},
        {"pha_khi_chi",                 "Phá Khí Chỉ",              "§eIDENTITY §7Phá khí công đối phương"},
        {"nhat_chi_dinh_sinh",          "Nhất Chỉ Đinh Sinh",       "§eIDENTITY §7Ghim mục tiêu immobilize"},
        {"duong_than_chi_quang",        "Dương Thần Chi Quang",     "§eIDENTITY §7Tia sáng dương quang"},
        {"nhat_duong_than_chi",         "Nhất Dương Thần Chỉ",      "§eIDENTITY §7Tối thượng chỉ lực"},
        // Passives
        {"nhat_niem_tap_trung",         "Nhất Niệm Tập Trung",      "§aPASSIVE §7Tập trung → crit cao, tăng dmg"},
        {"duong_khi_thuan_duong",       "Dương Khí Thuần Dương",    "§aPASSIVE §7HP regen mạnh, kháng độc"},
    };

    /**
     * Offers column 0 of every row in table order. The array is rebuilt on each suggestion
     * request, so a row added to SKILLS is suggested with no other change.
     */
    private static final SuggestionProvider<CommandSourceStack> SUGGEST = (ctx, b) ->
        SharedSuggestionProvider.m_82967_(Arrays.stream(SKILLS).map(s -> s[0]).toArray(String[]::new), b);

    /**
     * Only the tatca branch has a requires check, with level 2 passed to m_6761_; bare chieuphap,
     * lay and info have none. The id argument is a single word, so the underscore ids can be typed
     * unquoted. Suggestions do not limit input: any word reaches give or info, which reject
     * unknown ones.
     */
    public static void register(CommandDispatcher<CommandSourceStack> d) {
        d.register(Commands.m_82127_("chieuphap")
            .executes(ctx -> list(ctx.getSource()))
            .then(Commands.m_82127_("lay").then(Commands.m_82129_("id", StringArgumentType.word())
                .suggests(SUGGEST).executes(ctx -> give(ctx.getSource(), StringArgumentType.getString(ctx, "id")))))
            .then(Commands.m_82127_("info").then(Commands.m_82129_("id", StringArgumentType.word())
                .suggests(SUGGEST).executes(ctx -> info(ctx.getSource(), StringArgumentType.getString(ctx, "id")))))
            .then(Commands.m_82127_("tatca")
                .requires(src -> src.m_6761_(2))
                .executes(ctx -> giveAll(ctx.getSource())))
        );
    }

    /**
     * Prints a fixed header, then makes four passes over SKILLS, each filtered by type text and id
     * substrings, so rows keep table order within a section. Returns 1 no matter how many rows
     * were printed.
     */
    private static int list(CommandSourceStack src) {
        if (!(src.m_81373_() instanceof ServerPlayer p)) return 0;
        p.m_213846_(Component.m_237113_(""));
        p.m_213846_(Component.m_237113_("\u00a76\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2557"));
        p.m_213846_(Component.m_237113_("§6║     §eBỘ CHIÊU AHXD — DANH SÁCH CHI TIẾT  §6║"));
        p.m_213846_(Component.m_237113_("\u00a76\u2560\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2563"));
        p.m_213846_(Component.m_237113_("\u00a76\u2551 \u00a77L\u1ea5y chi\u00eau: \u00a7e/chieuphap lay <id>            \u00a76\u2551"));
        p.m_213846_(Component.m_237113_("\u00a76\u2551 \u00a77Chi ti\u1ebft:  \u00a7e/chieuphap info <id>           \u00a76\u2551"));
        p.m_213846_(Component.m_237113_("\u00a76\u2560\u2550\u2550 \u00a7cH\u00e0ng Long \u2014 Chi\u00eau t\u1ea5n c\u00f4ng (IDENTITY) \u2550\u2550\u2550\u2550\u2550\u2563"));
        for (String[] s : SKILLS) {
            // Sections are chosen by substrings of the id, not by table order. An IDENTITY id
            // starting with "nhat" or containing "duong_chi", "duong_khi_bao", "pha_khi" or
            // "duong_than" is left out here and shown in the third section. Keep this condition and
            // the third section's as exact negations so each row prints once.
            if (s[2].contains("IDENTITY") && !s[0].startsWith("nhat") && !s[0].contains("duong_chi")
                    && !s[0].contains("duong_khi_bao") && !s[0].contains("pha_khi")
                    && !s[0].contains("duong_than")) {
                p.m_213846_(Component.m_237113_("§6║ §c/chieuphap lay §e" + s[0]));
            }
        }
        p.m_213846_(Component.m_237113_("\u00a76\u2560\u2550\u2550 \u00a7aH\u00e0ng Long \u2014 T\u1ef1 \u0111\u1ed9ng (PASSIVE) \u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2563"));
        for (String[] s : SKILLS) {
            // This filter must stay the negation of the last section's, otherwise a passive is shown
            // twice or not at all.
            if (s[2].contains("PASSIVE") && !s[0].contains("nhat") && !s[0].contains("duong_khi_thuan")) {
                p.m_213846_(Component.m_237113_("§6║ §a/chieuphap lay §e" + s[0]));
            }
        }
        p.m_213846_(Component.m_237113_("\u00a76\u2560\u2550\u2550 \u00a7eNh\u1ea5t D\u01b0\u01a1ng Ch\u1ec9 (IDENTITY) \u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2563"));
        for (String[] s : SKILLS) {
            // Example: "duong_chi_xuyen_tam" does not start with "nhat" but contains "duong_chi",
            // so it fails the first section's test and passes this one.
            if (s[2].contains("IDENTITY") && (s[0].startsWith("nhat") || s[0].contains("duong_chi")
                    || s[0].contains("duong_khi_bao") || s[0].contains("pha_khi")
                    || s[0].contains("duong_than"))) {
                p.m_213846_(Component.m_237113_("§6║ §e/chieuphap lay §e" + s[0]));
            }
        }
        p.m_213846_(Component.m_237113_("\u00a76\u2560\u2550\u2550 \u00a7aNh\u1ea5t D\u01b0\u01a1ng Ch\u1ec9 (PASSIVE) \u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2563"));
        for (String[] s : SKILLS) {
            // "nhat_niem_tap_trung" matches through "nhat" and "duong_khi_thuan_duong" through
            // "duong_khi_thuan"; a Hàng Long passive whose id contained "nhat" would be moved into
            // this section.
            if (s[2].contains("PASSIVE") && (s[0].contains("nhat") || s[0].contains("duong_khi_thuan"))) {
                p.m_213846_(Component.m_237113_("§6║ §a/chieuphap lay §e" + s[0]));
            }
        }
        p.m_213846_(Component.m_237113_("\u00a76\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u255d"));
        return 1;
    }

    /**
     * Returns 0 for a non-player source, an unknown id, or an id with no registered Skill, with a
     * message in the last two cases. Returns 1 only after a book has been handed over.
     */
    private static int give(CommandSourceStack src, String id) {
        if (!(src.m_81373_() instanceof ServerPlayer p)) return 0;
        String[] entry = findEntry(id);
        if (entry == null) {
            p.m_213846_(Component.m_237113_("§c[Chiêu Pháp] §7Không tìm thấy §e\"" + id + "\"§c. Dùng /chieuphap để xem."));
            return 0;
        }
        // The key is built from entry[0], not the typed id, because findEntry ignores case. Typing
        // "Long_Uy_Ap" finds the row and looks up "anhhungxadieu:long_uy_ap", while the message
        // below echoes the typed form.
        Skill skill = SkillManager.getSkill("anhhungxadieu:" + entry[0]);
        if (skill == null) {
            p.m_213846_(Component.m_237113_("§c[Chiêu Pháp] §7Skill §e" + id + " §7chưa được đăng ký."));
            return 0;
        }
        ItemStack book = makeSkillBook(skill);
        p.m_150109_().m_36054_(book);
        p.m_213846_(Component.m_237113_("§6[Chiêu Pháp] §7Đã nhận §e" + entry[1] + " §7skill book!"));
        p.m_213846_(Component.m_237113_("§7" + entry[2]));
        // The slot hint follows entry[2]: a row whose text contains "PASSIVE" is pointed to the
        // Passive slot, and any other row to the Identity slot.
        p.m_213846_(Component.m_237113_("§7→ Mở §eE §7→ Kéo vào §e" + (entry[2].contains("PASSIVE") ? "ô Passive" : "ô Identity") + " §7để trang bị."));
        return 1;
    }

    /**
     * Reads only the table and never SkillManager, so unlike lay it also answers for rows whose
     * skill is not registered.
     */
    private static int info(CommandSourceStack src, String id) {
        if (!(src.m_81373_() instanceof ServerPlayer p)) return 0;
        String[] entry = findEntry(id);
        if (entry == null) {
            p.m_213846_(Component.m_237113_("§c[Chiêu Pháp] §7Không tìm thấy §e\"" + id + "\"§c."));
            return 0;
        }
        p.m_213846_(Component.m_237113_(""));
        p.m_213846_(Component.m_237113_("§6╔══ §e" + entry[1]));
        p.m_213846_(Component.m_237113_("§6║ §7ID:   §e" + entry[0]));
        p.m_213846_(Component.m_237113_("§6║ " + entry[2]));
        p.m_213846_(Component.m_237113_("§6║ §7Lấy: §e/chieuphap lay " + entry[0]));
        p.m_213846_(Component.m_237113_("\u00a76\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550"));
        return 1;
    }

    /**
     * Walks SKILLS in order and skips rows with an unregistered skill without a message. count
     * reports only the books made, so with no registered skills it reports 0 but still returns 1.
     */
    private static int giveAll(CommandSourceStack src) {
        if (!(src.m_81373_() instanceof ServerPlayer p)) return 0;
        int count = 0;
        for (String[] s : SKILLS) {
            Skill skill = SkillManager.getSkill("anhhungxadieu:" + s[0]);
            if (skill != null) {
                p.m_150109_().m_36054_(makeSkillBook(skill));
                count++;
            }
        }
        p.m_213846_(Component.m_237113_("§6[Chiêu Pháp] §7Đã cấp §e" + count + " §7skill books!"));
        return 1;
    }

    /**
     * A linear, case-insensitive scan that returns the first matching row, or null when none
     * matches. The table's ids are distinct, so the first match is the only one.
     */
    private static String[] findEntry(String id) {
        for (String[] s : SKILLS) if (s[0].equalsIgnoreCase(id)) return s;
        return null;
    }

    /**
     * Each call makes a new stack and a new tag, so books never share a tag. The item is
     * epicfight:skill_book from the Forge item registry, or Items.f_42517_ when that lookup gives
     * null. If the skill's registry name is null, the stack still gets the tag, just without the
     * "skill" entry.
     */
    private static ItemStack makeSkillBook(Skill skill) {
        Item bookItem = ForgeRegistries.ITEMS.getValue(new ResourceLocation("epicfight", "skill_book"));
        if (bookItem == null) bookItem = Items.f_42517_;
        ItemStack stack = new ItemStack(bookItem);
        CompoundTag tag = new CompoundTag();
        if (skill.getRegistryName() != null) tag.m_128359_("skill", skill.getRegistryName().toString());
        stack.m_41751_(tag);
        return stack;
    }
}
