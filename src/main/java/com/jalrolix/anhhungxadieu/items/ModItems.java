/*
 * Declares the items of the anhhungxadieu namespace and one creative tab as static RegistryObject
 * handles on two DeferredRegister instances. Each item is built inside a supplier, so construction
 * waits until the register runs during Forge registration, and a .get() on any handle is only
 * valid after that. The items fall into pills, the cultivation manual, five tiers of LinhThach
 * stones, three skill books, five weapons and fourteen RecordItem discs tied to ModSounds entries.
 * The tab's contents lambda reads every handle declared here and lists them in its own order, so
 * the tab depends on ITEMS having registered first.
 */
package com.jalrolix.anhhungxadieu.items;

import com.jalrolix.anhhungxadieu.init.ModSounds;
import com.jalrolix.anhhungxadieu.items.weapons.BaoKiem;
import com.jalrolix.anhhungxadieu.items.weapons.DaCauBong;
import com.jalrolix.anhhungxadieu.items.weapons.KiemThuong;
import com.jalrolix.anhhungxadieu.items.weapons.MeMayBeo;
import com.jalrolix.anhhungxadieu.items.weapons.ThietKiem;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.RecordItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {

    /**
     * Both registers use the same namespace string, and the name passed to each register call
     * becomes the path of the id, so tien_thien_dan ends up under anhhungxadieu. DeferredRegister
     * rejects a name registered twice, so each new entry needs a name not used here.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "anhhungxadieu");

    // ═══════════════════════════════════════════════════════════════
    //  ĐAN DƯỢC & SÁCH
    // ═══════════════════════════════════════════════════════════════

    public static final RegistryObject<Item> TIEN_THIEN_DAN =
            ITEMS.register("tien_thien_dan", () ->
                    new TienThienDanItem(new Item.Properties()
                            .m_41487_(64)
                            .m_41497_(Rarity.UNCOMMON)));

    // ═══════════════════════════════════════════════════════════════
    //  ĐỘT PHÁ ĐAN
    // ═══════════════════════════════════════════════════════════════

    public static final RegistryObject<Item> DOT_PHA_KIM_DAN =
            ITEMS.register("dot_pha_kim_dan", () ->
                    new DotPhaDanItem(new Item.Properties()
                            .m_41487_(16)
                            .m_41497_(Rarity.RARE),
                            DotPhaDanItem.DanType.KIM));

    /**
     * Shares the DotPhaDanItem class with the KIM pill; only the DanType argument and the rarity
     * (EPIC here against RARE) tell them apart, so any difference in behaviour has to come from
     * DotPhaDanItem reading its DanType.
     */
    public static final RegistryObject<Item> DOT_PHA_HONG_DAN =
            ITEMS.register("dot_pha_hong_dan", () ->
                    new DotPhaDanItem(new Item.Properties()
                            .m_41487_(16)
                            .m_41497_(Rarity.EPIC),
                            DotPhaDanItem.DanType.HONG));

    /**
     * m_41487_ gets 1 here and on every skill book and weapon below, against 64 for the plain pill
     * and 16 for both breakthrough pills.
     */
    public static final RegistryObject<Item> TIEN_THIEN_CONG_SACH =
            ITEMS.register("tien_thien_cong_sach", () ->
                    new TienThienCongSachItem(new Item.Properties()
                            .m_41487_(1)
                            .m_41497_(Rarity.EPIC)));

    // ═══════════════════════════════════════════════════════════════
    //  LINH THẠCH (5 cấp)
    // ═══════════════════════════════════════════════════════════════

    public static final RegistryObject<Item> LINH_THACH_HA =
            ITEMS.register("linh_thach_ha_pham", () ->
                    new LinhThachItem(LinhThach.HA_PHAM,
                            new Item.Properties().m_41487_(64)));

    /**
     * LinhThachItem takes its LinhThach tier first and Properties second, the reverse of the pill
     * classes. Across the five tiers m_41487_ falls 64, 64, 16, 4, 1 while rarity climbs from the
     * default (the lowest tier sets none) through UNCOMMON and RARE to EPIC, with the top two
     * tiers both EPIC.
     */
    public static final RegistryObject<Item> LINH_THACH_TRUNG =
            ITEMS.register("linh_thach_trung_pham", () ->
                    new LinhThachItem(LinhThach.TRUNG_PHAM,
                            new Item.Properties().m_41487_(64).m_41497_(Rarity.UNCOMMON)));

    public static final RegistryObject<Item> LINH_THACH_THUONG =
            ITEMS.register("linh_thach_thuong_pham", () ->
                    new LinhThachItem(LinhThach.THUONG_PHAM,
                            new Item.Properties().m_41487_(16).m_41497_(Rarity.RARE)));

    public static final RegistryObject<Item> LINH_THACH_TIEN =
            ITEMS.register("linh_thach_tien_pham", () ->
                    new LinhThachItem(LinhThach.TIEN_PHAM,
                            new Item.Properties().m_41487_(4).m_41497_(Rarity.EPIC)));

    /**
     * Top tier, and the only stone given 1 for m_41487_.
     */
    public static final RegistryObject<Item> LINH_THACH_THAN =
            ITEMS.register("linh_thach_than_pham", () ->
                    new LinhThachItem(LinhThach.THAN_PHAM,
                            new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    // ═══════════════════════════════════════════════════════════════
    //  SÁCH THUẬT
    // ═══════════════════════════════════════════════════════════════

    public static final RegistryObject<Item> HANG_LONG_SACH =
            ITEMS.register("hang_long_sach", () ->
                    new HangLongSachItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    /**
     * Like HANG_LONG_SACH, each skill book has its own item class but identical Properties (1 and
     * EPIC), so anything that sets the books apart lives in those classes.
     */
    public static final RegistryObject<Item> CUU_AM_SACH =
            ITEMS.register("cuu_am_sach", () ->
                    new CuuAmSachItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> CUU_DUONG_SACH =
            ITEMS.register("cuu_duong_sach", () ->
                    new CuuDuongSachItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    // ═══════════════════════════════════════════════════════════════
    //  VŨ KHÍ
    // ═══════════════════════════════════════════════════════════════

    public static final RegistryObject<Item> KIEM_THUONG =
            ITEMS.register("kiem_thuong", () ->
                    new KiemThuong(new Item.Properties().m_41487_(1)));

    /**
     * The weapon classes come from the weapons package; nothing here sets damage, durability or
     * any other stat beyond m_41487_ and rarity.
     */
    public static final RegistryObject<Item> THIET_KIEM =
            ITEMS.register("thiet_kiem", () ->
                    new ThietKiem(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));

    public static final RegistryObject<Item> BAO_KIEM =
            ITEMS.register("bao_kiem", () ->
                    new BaoKiem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> DA_CAU_BONG =
            ITEMS.register("da_cau_bong", () ->
                    new DaCauBong(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    /**
     * The last three weapons are all EPIC, the same rarity as BAO_KIEM, with only KIEM_THUONG left
     * at the default.
     */
    public static final RegistryObject<Item> ME_MAY_BEO =
            ITEMS.register("me_may_beo", () ->
                    new MeMayBeo(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    // ═══════════════════════════════════════════════════════════════
    //  MUSIC DISCS — 14 đĩa nhạc
    //  Tham số cuối = độ dài bài (tick)
    // ═══════════════════════════════════════════════════════════════

    public static final RegistryObject<Item> DISC_TRAM_CAM =
            ITEMS.register("music_disc_tram_cam_tinh_duc", () ->
                    new RecordItem(11, ModSounds.DISC_TRAM_CAM,
                            new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE), 9600));

    /**
     * RecordItem takes the comparator signal value first (5, 11 or 13 across these discs), then
     * the sound supplier, Properties and the length in ticks that the jukebox counts as playing.
     * 90 * 60 gives 5400 ticks, 270 seconds at 20 ticks per second; the first disc's 9600 ticks
     * come to 480 seconds.
     */
    public static final RegistryObject<Item> DISC_DO_TA =
            ITEMS.register("music_disc_do_ta_khong_do_tay", () ->
                    new RecordItem(13, ModSounds.DISC_DO_TA,
                            new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE), 90 * 60));

    /**
     * 300 * 60 = 18000 ticks, which is 15 minutes at 20 ticks per second.
     */
    public static final RegistryObject<Item> DISC_TUYEN_NGON =
            ITEMS.register("music_disc_tuyen_ngon_doc_lap", () ->
                    new RecordItem(5, ModSounds.DISC_TUYEN_NGON,
                            new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC), 300 * 60));

    /**
     * 120 * 60 = 7200 ticks, six minutes.
     */
    public static final RegistryObject<Item> DISC_X_COOL =
            ITEMS.register("music_disc_x_cool", () ->
                    new RecordItem(11, ModSounds.DISC_X_COOL,
                            new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE), 120 * 60));

    /**
     * 110 * 60 = 6600 ticks, 330 seconds.
     */
    public static final RegistryObject<Item> DISC_AN_DO =
            ITEMS.register("music_disc_an_do_mixi", () ->
                    new RecordItem(13, ModSounds.DISC_AN_DO,
                            new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE), 110 * 60));

    /**
     * 14000 ticks is 700 seconds; this length and several below are written as plain tick counts
     * rather than as a product of 60.
     */
    public static final RegistryObject<Item> DISC_MAT_TICH =
            ITEMS.register("music_disc_mat_tich", () ->
                    new RecordItem(11, ModSounds.DISC_MAT_TICH,
                            new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE), 14000));

    /**
     * 12200 ticks, 610 seconds; DISC_AI_DUA_EM_VE uses the same length.
     */
    public static final RegistryObject<Item> DISC_KE_THU =
            ITEMS.register("music_disc_ke_thu", () ->
                    new RecordItem(13, ModSounds.DISC_KE_THU,
                            new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE), 12200));

    /**
     * 9100 ticks, 455 seconds.
     */
    public static final RegistryObject<Item> DISC_DE_QUEN =
            ITEMS.register("music_disc_de_quen", () ->
                    new RecordItem(11, ModSounds.DISC_DE_QUEN,
                            new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE), 9100));

    public static final RegistryObject<Item> DISC_AI_DUA_EM_VE =
            ITEMS.register("music_disc_ai_dua_em_ve", () ->
                    new RecordItem(13, ModSounds.DISC_AI_DUA_EM_VE,
                            new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE), 12200));

    /**
     * 80 * 60 = 4800 ticks, four minutes; this disc and the next are the only UNCOMMON ones.
     */
    public static final RegistryObject<Item> DISC_HIKARI =
            ITEMS.register("music_disc_hikari", () ->
                    new RecordItem(5, ModSounds.DISC_HIKARI,
                            new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON), 80 * 60));

    /**
     * 4600 ticks is 230 seconds.
     */
    public static final RegistryObject<Item> DISC_YUESHI =
            ITEMS.register("music_disc_yueshi", () ->
                    new RecordItem(5, ModSounds.DISC_YUESHI,
                            new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON), 4600));

    /**
     * 18700 ticks, 935 seconds, the longest length of the fourteen, ahead of the 18000 given to
     * DISC_TUYEN_NGON.
     */
    public static final RegistryObject<Item> DISC_TAM_LONG_CUU_LONG =
            ITEMS.register("music_disc_tam_long_cuu_long", () ->
                    new RecordItem(11, ModSounds.DISC_TAM_LONG_CUU_LONG,
                            new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC), 18700));

    /**
     * 45 * 60 = 2700 ticks, 135 seconds, the shortest length of the fourteen.
     */
    public static final RegistryObject<Item> DISC_BANHTIDAO =
            ITEMS.register("music_disc_banhtidao", () ->
                    new RecordItem(13, ModSounds.DISC_BANHTIDAO,
                            new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE), 45 * 60));

    /**
     * 15500 ticks, 775 seconds.
     */
    public static final RegistryObject<Item> DISC_CHUYEN_KENH =
            ITEMS.register("music_disc_chuyen_kenh", () ->
                    new RecordItem(11, ModSounds.DISC_CHUYEN_KENH,
                            new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE), 15500));

    // ═══════════════════════════════════════════════════════════════
    //  CREATIVE TAB
    // ═══════════════════════════════════════════════════════════════

    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "anhhungxadieu");

    /**
     * The icon supplier given to m_257737_ and the contents lambda both call .get() on item
     * handles, which fails if run before ITEMS has registered. Because both are passed as lambdas,
     * they run only when the tab asks for them, not when this class loads.
     */
    public static final RegistryObject<CreativeModeTab> CREATIVE_TAB =
            CREATIVE_MODE_TABS.register("main", () -> CreativeModeTab.builder()
                    .m_257737_(() -> TIEN_THIEN_CONG_SACH.get().m_7968_())
                    .m_257941_(Component.m_237115_("itemGroup.anhhungxadieu"))
                    .m_257501_((params, output) -> {
                        // Entries appear in this order, not declaration order: the manual first,
                        // then the pills, weapons, stones, skill books and discs. Each of the 31
                        // handles in this class is added exactly once; an item added to ITEMS but
                        // not listed here gets no place in the tab.
                        output.m_246326_(TIEN_THIEN_CONG_SACH.get());
                        output.m_246326_(TIEN_THIEN_DAN.get());
                        output.m_246326_(DOT_PHA_KIM_DAN.get());
                        output.m_246326_(DOT_PHA_HONG_DAN.get());
                        output.m_246326_(KIEM_THUONG.get());
                        output.m_246326_(THIET_KIEM.get());
                        output.m_246326_(BAO_KIEM.get());
                        output.m_246326_(DA_CAU_BONG.get());
                        output.m_246326_(ME_MAY_BEO.get());
                        output.m_246326_(LINH_THACH_HA.get());
                        output.m_246326_(LINH_THACH_TRUNG.get());
                        output.m_246326_(LINH_THACH_THUONG.get());
                        output.m_246326_(LINH_THACH_TIEN.get());
                        output.m_246326_(LINH_THACH_THAN.get());
                        output.m_246326_(HANG_LONG_SACH.get());
                        output.m_246326_(CUU_AM_SACH.get());
                        output.m_246326_(CUU_DUONG_SACH.get());
                        // The fourteen discs are listed in the same order as their declarations
                        // above.
                        output.m_246326_(DISC_TRAM_CAM.get());
                        output.m_246326_(DISC_DO_TA.get());
                        output.m_246326_(DISC_TUYEN_NGON.get());
                        output.m_246326_(DISC_X_COOL.get());
                        output.m_246326_(DISC_AN_DO.get());
                        output.m_246326_(DISC_MAT_TICH.get());
                        output.m_246326_(DISC_KE_THU.get());
                        output.m_246326_(DISC_DE_QUEN.get());
                        output.m_246326_(DISC_AI_DUA_EM_VE.get());
                        output.m_246326_(DISC_HIKARI.get());
                        output.m_246326_(DISC_YUESHI.get());
                        output.m_246326_(DISC_TAM_LONG_CUU_LONG.get());
                        output.m_246326_(DISC_BANHTIDAO.get());
                        output.m_246326_(DISC_CHUYEN_KENH.get());
                    }).m_257652_());
}
