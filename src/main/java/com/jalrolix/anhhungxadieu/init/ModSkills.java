/*
 * Registers the mod's skills with Epic Fight when its SkillBuildEvent fires on the mod event bus,
 * and keeps each built Skill in a public static field for other code to read. The single handler
 * makes one registry worker for the "anhhungxadieu" namespace, then calls build once per skill.
 * Each call pairs a lowercase registry path with the skill class's constructor reference and the
 * builder that class's static createSkillBuilder returns. Every field stays null until the handler
 * has run, so code that reads them must run after the skill build event. The order the fields are
 * declared in does not match the order they are built in; only the assignments matter.
 */
package com.jalrolix.anhhungxadieu.init;

import com.jalrolix.anhhungxadieu.AHXDMod;
import com.jalrolix.anhhungxadieu.skills.AmKhiTramSkill;
import com.jalrolix.anhhungxadieu.skills.BangTamQuyetSkill;
import com.jalrolix.anhhungxadieu.skills.CuuAmChanKinhSkill;
import com.jalrolix.anhhungxadieu.skills.CuuDuongHoTheSkill;
import com.jalrolix.anhhungxadieu.skills.CuuDuongThanCongSkill;
import com.jalrolix.anhhungxadieu.skills.DuongKhiBocPhatSkill;
import com.jalrolix.anhhungxadieu.skills.HapTinhDaiPhapSkill;
import com.jalrolix.anhhungxadieu.skills.LangBaViBoSkill;
import com.jalrolix.anhhungxadieu.skills.NhatDuongChiSkill;
import com.jalrolix.anhhungxadieu.skills.NoiKhiTuanHoanSkill;
import com.jalrolix.anhhungxadieu.skills.TienThienCongSkill;
import com.jalrolix.anhhungxadieu.skills.TienThienHoTheSkill;
import com.jalrolix.anhhungxadieu.skills.hanglong.ChanLongChiLucSkill;
import com.jalrolix.anhhungxadieu.skills.hanglong.CuuLongHopNhatSkill;
import com.jalrolix.anhhungxadieu.skills.hanglong.HongLongXuatHaiSkill;
import com.jalrolix.anhhungxadieu.skills.hanglong.KhangLongHuuHoiSkill;
import com.jalrolix.anhhungxadieu.skills.hanglong.KienLongTaiDienSkill;
import com.jalrolix.anhhungxadieu.skills.hanglong.KimLongBatHoaiSkill;
import com.jalrolix.anhhungxadieu.skills.hanglong.LongChiChanSkill;
import com.jalrolix.anhhungxadieu.skills.hanglong.LongHonBocPhatSkill;
import com.jalrolix.anhhungxadieu.skills.hanglong.LongKhiGiaTocSkill;
import com.jalrolix.anhhungxadieu.skills.hanglong.LongKhiHoThanSkill;
import com.jalrolix.anhhungxadieu.skills.hanglong.LongMachCongHuongSkill;
import com.jalrolix.anhhungxadieu.skills.hanglong.LongTraoThuSkill;
import com.jalrolix.anhhungxadieu.skills.hanglong.LongTucPhaSkill;
import com.jalrolix.anhhungxadieu.skills.hanglong.LongUyApSkill;
import com.jalrolix.anhhungxadieu.skills.hanglong.PhiLongTaiThienSkill;
import com.jalrolix.anhhungxadieu.skills.hanglong.ThanLongBaiViSkill;
import com.jalrolix.anhhungxadieu.skills.hanglong.ThanLongHoTheSkill;
import com.jalrolix.anhhungxadieu.skills.hanglong.ThienDiaLongUySkill;
import com.jalrolix.anhhungxadieu.skills.kungfu.AmDuongDieuHoaSkill;
import com.jalrolix.anhhungxadieu.skills.kungfu.ChanKhiGiaCuongSkill;
import com.jalrolix.anhhungxadieu.skills.kungfu.HangLongThapBatChuongSkill;
import com.jalrolix.anhhungxadieu.skills.kungfu.ThaicucCongSkill;
import com.jalrolix.anhhungxadieu.skills.kungfu.ThaicucQuyenSkill;
import com.jalrolix.anhhungxadieu.skills.kungfu.ToanChanKiemPhapSkill;
import com.jalrolix.anhhungxadieu.skills.kungfu.ToanChanNoiCongSkill;
import com.jalrolix.anhhungxadieu.skills.nhatduong.DuongChiXuyenTamSkill;
import com.jalrolix.anhhungxadieu.skills.nhatduong.DuongKhiBaoPhatSkill;
import com.jalrolix.anhhungxadieu.skills.nhatduong.DuongKhiThuanDuongSkill;
import com.jalrolix.anhhungxadieu.skills.nhatduong.DuongThanChiQuangSkill;
import com.jalrolix.anhhungxadieu.skills.nhatduong.NhatChiDinhSinhSkill;
import com.jalrolix.anhhungxadieu.skills.nhatduong.NhatChiLienHoanSkill;
import com.jalrolix.anhhungxadieu.skills.nhatduong.NhatDuongHoiSinhSkill;
import com.jalrolix.anhhungxadieu.skills.nhatduong.NhatDuongKhiSkill;
import com.jalrolix.anhhungxadieu.skills.nhatduong.NhatDuongThanChiSkill;
import com.jalrolix.anhhungxadieu.skills.nhatduong.NhatNiemTapTrungSkill;
import com.jalrolix.anhhungxadieu.skills.nhatduong.PhaKhiChiSkill;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import yesman.epicfight.api.forgeevent.SkillBuildEvent;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;

@Mod.EventBusSubscriber(modid = "anhhungxadieu", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModSkills {

    /**
     * The fields are not final because they can only be filled once the event supplies the worker.
     * Each of the 48 fields below is assigned exactly once in onSkillBuild, and nothing else in
     * this class writes them.
     */
    public static Skill LANG_BA_VI_BO;
    public static Skill NHAT_DUONG_CHI;
    public static Skill TOAN_CHAN_KIEM_PHAP;
    public static Skill THAI_CUC_QUYEN;
    public static Skill CUU_AM_CHAN_KINH;
    public static Skill HANG_LONG_THAP_BAT_CHUONG;

    public static Skill CUU_DUONG_THAN_CONG;
    public static Skill TOAN_CHAN_NOI_CONG;
    public static Skill THAI_CUC_CONG;
    public static Skill KHANG_LONG_HUU_HOI;
    public static Skill PHI_LONG_TAI_THIEN;
    public static Skill HONG_LONG_XUAT_HAI;

    public static Skill KIEN_LONG_TAI_DIEN;
    public static Skill THAN_LONG_BAI_VI;
    public static Skill LONG_UY_AP;
    public static Skill LONG_CHI_CHAN;
    public static Skill LONG_TRAO_THU;

    public static Skill LONG_TUC_PHA;
    public static Skill THAN_LONG_HO_THE;
    public static Skill LONG_KHI_HO_THAN;
    public static Skill KIM_LONG_BAT_HOAI;
    public static Skill LONG_HON_BOC_PHAT;
    public static Skill LONG_KHI_GIA_TOC;

    public static Skill CUU_LONG_HOP_NHAT;
    public static Skill CHAN_LONG_CHI_LUC;

    public static Skill LONG_MACH_CONG_HUONG;
    public static Skill THIEN_DIA_LONG_UY;

    /**
     * These four are declared after the hanglong-package fields but built before them, right after
     * THAI_CUC_CONG. Reordering declarations changes nothing, while reordering build calls changes
     * the sequence in which the worker receives the skills.
     */
    public static Skill TIEN_THIEN_CONG;
    public static Skill TIEN_THIEN_HO_THE;
    public static Skill NOI_KHI_TUAN_HOAN;
    public static Skill CUU_DUONG_HO_THE;

    public static Skill DUONG_KHI_BOC_PHAT;
    public static Skill AM_DUONG_DIEU_HOA;
    public static Skill CHAN_KHI_GIA_CUONG;

    public static Skill HAP_TINH_DAI_PHAP;
    public static Skill AM_KHI_TRAM;
    public static Skill BANG_TAM_QUYET;
    /**
     * This field and every one after it, through NHAT_NIEM_TAP_TRUNG, is filled only by the
     * nhatduong block at the end of the handler, apart from the earlier build calls.
     */
    public static Skill NHAT_DUONG_KHI;
    public static Skill DUONG_CHI_XUYEN_TAM;
    public static Skill NHAT_CHI_LIEN_HOAN;
    public static Skill DUONG_KHI_BAO_PHAT;

    public static Skill NHAT_DUONG_HOI_SINH;
    public static Skill PHA_KHI_CHI;
    public static Skill NHAT_CHI_DINH_SINH;
    public static Skill DUONG_THAN_CHI_QUANG;
    public static Skill NHAT_DUONG_THAN_CHI;
    public static Skill DUONG_KHI_THUAN_DUONG;
    public static Skill NHAT_NIEM_TAP_TRUNG;

    /**
     * The method must stay public and static, because class-level EventBusSubscriber registration
     * only wires static methods. The parameter type SkillBuildEvent is what decides which event is
     * delivered here.
     */
    @SubscribeEvent
    public static void onSkillBuild(SkillBuildEvent event) {
        // One worker serves every build call in this method, so all 48 skills share the same
        // namespace. A skill built through a different worker or namespace would not sit under
        // anhhungxadieu.
        SkillBuildEvent.ModRegistryWorker w = event.createRegistryWorker("anhhungxadieu");

        // Each build takes three arguments: the registry path, a factory that constructs the skill
        // (here the LangBaViBoSkill constructor), and the builder created for that skill. The
        // Skill it returns is stored in the field, so other code can refer to the skill by field
        // instead of looking it up by name.
        LANG_BA_VI_BO = w.build("lang_ba_vi_bo", 
            LangBaViBoSkill::new,
            (SkillBuilder) LangBaViBoSkill.createSkillBuilder());
        NHAT_DUONG_CHI = w.build("nhat_duong_chi", NhatDuongChiSkill::new,
            NhatDuongChiSkill.createSkillBuilder());

        TOAN_CHAN_KIEM_PHAP = w.build("toan_chan_kiem_phap", ToanChanKiemPhapSkill::new,
            ToanChanKiemPhapSkill.createSkillBuilder());

        // Registry paths are typed by hand, not derived from class or field names. For example,
        // THAI_CUC_QUYEN is built from ThaicucQuyenSkill, whose name splits the words differently
        // from the path "thai_cuc_quyen", so a path has to be checked against its own string
        // literal.
        THAI_CUC_QUYEN = w.build("thai_cuc_quyen", ThaicucQuyenSkill::new,
            ThaicucQuyenSkill.createSkillBuilder());

        CUU_AM_CHAN_KINH = w.build("cuu_am_chan_kinh", CuuAmChanKinhSkill::new,
            CuuAmChanKinhSkill.createSkillBuilder());

        HANG_LONG_THAP_BAT_CHUONG = w.build("hang_long_thap_bat_chuong",
            HangLongThapBatChuongSkill::new,
            HangLongThapBatChuongSkill.createSkillBuilder());

        CUU_DUONG_THAN_CONG = w.build("cuu_duong_than_cong",
            CuuDuongThanCongSkill::new,
            CuuDuongThanCongSkill.createSkillBuilder());

        TOAN_CHAN_NOI_CONG = w.build("toan_chan_noi_cong",
            ToanChanNoiCongSkill::new,
            ToanChanNoiCongSkill.createSkillBuilder());

        THAI_CUC_CONG = w.build("thai_cuc_cong",
            ThaicucCongSkill::new,
            ThaicucCongSkill.createSkillBuilder());

        // TIEN_THIEN_CONG through CHAN_KHI_GIA_CUONG are built between the kungfu core skills and
        // the hanglong ones. This shows that a skill's place in the build sequence is unrelated to
        // where its field is declared.
        TIEN_THIEN_CONG = w.build("tien_thien_cong",
            TienThienCongSkill::new,
            TienThienCongSkill.createSkillBuilder());

        TIEN_THIEN_HO_THE = w.build("tien_thien_ho_the",
            TienThienHoTheSkill::new,
            TienThienHoTheSkill.createSkillBuilder());

        NOI_KHI_TUAN_HOAN = w.build("noi_khi_tuan_hoan",
            NoiKhiTuanHoanSkill::new,
            NoiKhiTuanHoanSkill.createSkillBuilder());

        CUU_DUONG_HO_THE = w.build("cuu_duong_ho_the",
            CuuDuongHoTheSkill::new,
            CuuDuongHoTheSkill.createSkillBuilder());

        DUONG_KHI_BOC_PHAT = w.build("duong_khi_boc_phat",
            DuongKhiBocPhatSkill::new,
            DuongKhiBocPhatSkill.createSkillBuilder());

        AM_DUONG_DIEU_HOA = w.build("am_duong_dieu_hoa",
            AmDuongDieuHoaSkill::new,
            AmDuongDieuHoaSkill.createSkillBuilder());

        CHAN_KHI_GIA_CUONG = w.build("chan_khi_gia_cuong",
            ChanKhiGiaCuongSkill::new,
            ChanKhiGiaCuongSkill.createSkillBuilder());

        // HAP_TINH_DAI_PHAP, AM_KHI_TRAM and BANG_TAM_QUYET are declared in the same field group
        // as the nhatduong skills, but they are built here with the earlier skills.
        HAP_TINH_DAI_PHAP = w.build("hap_tinh_dai_phap",
            HapTinhDaiPhapSkill::new,
            HapTinhDaiPhapSkill.createSkillBuilder());

        AM_KHI_TRAM = w.build("am_khi_tram",
            AmKhiTramSkill::new,
            AmKhiTramSkill.createSkillBuilder());

        BANG_TAM_QUYET = w.build("bang_tam_quyet",
            BangTamQuyetSkill::new,
            BangTamQuyetSkill.createSkillBuilder());

        // From here through THIEN_DIA_LONG_UY, the build calls are the hanglong-package skills in
        // one unbroken run. The run starts with KHANG_LONG_HUU_HOI, although
        // HANG_LONG_THAP_BAT_CHUONG itself comes from the kungfu package and is built near the
        // top.
        KHANG_LONG_HUU_HOI = w.build("khang_long_huu_hoi",
            KhangLongHuuHoiSkill::new,
            KhangLongHuuHoiSkill.createSkillBuilder());

        PHI_LONG_TAI_THIEN = w.build("phi_long_tai_thien",
            PhiLongTaiThienSkill::new,
            PhiLongTaiThienSkill.createSkillBuilder());

        HONG_LONG_XUAT_HAI = w.build("hong_long_xuat_hai",
            HongLongXuatHaiSkill::new,
            HongLongXuatHaiSkill.createSkillBuilder());

        KIEN_LONG_TAI_DIEN = w.build("kien_long_tai_dien",
            KienLongTaiDienSkill::new,
            KienLongTaiDienSkill.createSkillBuilder());

        THAN_LONG_BAI_VI = w.build("than_long_bai_vi",
            ThanLongBaiViSkill::new,
            ThanLongBaiViSkill.createSkillBuilder());

        LONG_UY_AP = w.build("long_uy_ap",
            LongUyApSkill::new,
            LongUyApSkill.createSkillBuilder());

        LONG_CHI_CHAN = w.build("long_chi_chan",
            LongChiChanSkill::new,
            LongChiChanSkill.createSkillBuilder());

        LONG_TRAO_THU = w.build("long_trao_thu",
            LongTraoThuSkill::new,
            LongTraoThuSkill.createSkillBuilder());

        LONG_TUC_PHA = w.build("long_tuc_pha",
            LongTucPhaSkill::new,
            LongTucPhaSkill.createSkillBuilder());

        THAN_LONG_HO_THE = w.build("than_long_ho_the",
            ThanLongHoTheSkill::new,
            ThanLongHoTheSkill.createSkillBuilder());

        LONG_KHI_HO_THAN = w.build("long_khi_ho_than",
            LongKhiHoThanSkill::new,
            LongKhiHoThanSkill.createSkillBuilder());

        KIM_LONG_BAT_HOAI = w.build("kim_long_bat_hoai",
            KimLongBatHoaiSkill::new,
            KimLongBatHoaiSkill.createSkillBuilder());

        LONG_HON_BOC_PHAT = w.build("long_hon_boc_phat",
            LongHonBocPhatSkill::new,
            LongHonBocPhatSkill.createSkillBuilder());

        LONG_KHI_GIA_TOC = w.build("long_khi_gia_toc",
            LongKhiGiaTocSkill::new,
            LongKhiGiaTocSkill.createSkillBuilder());

        CUU_LONG_HOP_NHAT = w.build("cuu_long_hop_nhat",
            CuuLongHopNhatSkill::new,
            CuuLongHopNhatSkill.createSkillBuilder());

        CHAN_LONG_CHI_LUC = w.build("chan_long_chi_luc",
            ChanLongChiLucSkill::new,
            ChanLongChiLucSkill.createSkillBuilder());

        LONG_MACH_CONG_HUONG = w.build("long_mach_cong_huong",
            LongMachCongHuongSkill::new,
            LongMachCongHuongSkill.createSkillBuilder());

        THIEN_DIA_LONG_UY = w.build("thien_dia_long_uy",
            ThienDiaLongUySkill::new,
            ThienDiaLongUySkill.createSkillBuilder());

        // ========== NHẤT DƯƠNG CHỈ (11 skill) ==========
        NHAT_DUONG_KHI = w.build("nhat_duong_khi", NhatDuongKhiSkill::new,
            NhatDuongKhiSkill.createSkillBuilder());
        // The calls in this block are packed onto two lines each but take the same three arguments
        // in the same order. Together with NHAT_DUONG_KHI just above, they are the eleven calls
        // that the log message below counts separately.
        DUONG_CHI_XUYEN_TAM = w.build("duong_chi_xuyen_tam", DuongChiXuyenTamSkill::new,
            DuongChiXuyenTamSkill.createSkillBuilder());
        NHAT_CHI_LIEN_HOAN = w.build("nhat_chi_lien_hoan", NhatChiLienHoanSkill::new,
            NhatChiLienHoanSkill.createSkillBuilder());
        DUONG_KHI_BAO_PHAT = w.build("duong_khi_bao_phat", DuongKhiBaoPhatSkill::new,
            DuongKhiBaoPhatSkill.createSkillBuilder());
        NHAT_DUONG_HOI_SINH = w.build("nhat_duong_hoi_sinh", NhatDuongHoiSinhSkill::new,
            NhatDuongHoiSinhSkill.createSkillBuilder());
        PHA_KHI_CHI = w.build("pha_khi_chi", PhaKhiChiSkill::new,
            PhaKhiChiSkill.createSkillBuilder());
        NHAT_CHI_DINH_SINH = w.build("nhat_chi_dinh_sinh", NhatChiDinhSinhSkill::new,
            NhatChiDinhSinhSkill.createSkillBuilder());
        DUONG_THAN_CHI_QUANG = w.build("duong_than_chi_quang", DuongThanChiQuangSkill::new,
            DuongThanChiQuangSkill.createSkillBuilder());
        NHAT_DUONG_THAN_CHI = w.build("nhat_duong_than_chi", NhatDuongThanChiSkill::new,
            NhatDuongThanChiSkill.createSkillBuilder());
        DUONG_KHI_THUAN_DUONG = w.build("duong_khi_thuan_duong", DuongKhiThuanDuongSkill::new,
            DuongKhiThuanDuongSkill.createSkillBuilder());
        NHAT_NIEM_TAP_TRUNG = w.build("nhat_niem_tap_trung", NhatNiemTapTrungSkill::new,
            NhatNiemTapTrungSkill.createSkillBuilder());

        // The 48 and the 37/11 split are literals, and nothing counts the build calls. For
        // example, 37 earlier builds plus the 11 above give 48, so any added or removed build must
        // be matched here by hand.
        AHXDMod.LOGGER.info("[AHXD] Đã đăng ký 48 skill (37 cũ + 11 Nhất Dương Chỉ).");
    }
}
