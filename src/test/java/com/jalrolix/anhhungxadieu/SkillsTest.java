/*
 * Tests the /chieuphap listing, the book-to-slot flow, every skill directly under skills/, and
 * then the config file. The tests use the base's host, mobs and cast helper. Effects are checked
 * with assertEffect, whose exact duration match means it must run on the same tick the effect is
 * given, before any tick wears it down. Timed tests advance ticks right up to an end and past it,
 * and recast tests check that each cast keeps its own duration.
 */
package com.jalrolix.anhhungxadieu;

import static org.junit.jupiter.api.Assertions.*;

import com.jalrolix.anhhungxadieu.init.ModSkills;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.skill.SkillSlots;

class SkillsTest extends SkillTestBase {
    /** The effect's amplifier and remaining duration on the entity. */
    static void assertEffect(LivingEntity e, MobEffect effect, int amp, int duration) {
        MobEffectInstance i = e.m_21124_(effect);
        // An absent effect fails here, with the effect's name as the message, before its fields
        // are read.
        assertNotNull(i, effect.toString());
        assertEquals(amp, i.m_19564_());
        assertEquals(duration, i.m_19557_());
    }

    // ── jobs 1 and 2 ──

    @Test
    void chieuphapListsShowsGivesAndGuardsTatca() throws Exception {
        // The host starts with no mobs and no skill learned.
        start();
        String list = t.run("/chieuphap");
        // A missing heading gives -1 from indexOf, which breaks the ordering checked below.
        int a = list.indexOf("Chiêu tấn công (IDENTITY)"), b = list.indexOf("Tự động (PASSIVE)"),
            c = list.indexOf("Nhất Dương Chỉ (IDENTITY)"), d = list.indexOf("Nhất Dương Chỉ (PASSIVE)");
        // Each sample skill id must appear after its own heading, and the four headings must come
        // in order.
        assertTrue(a < list.indexOf("khang_long_huu_hoi") && list.indexOf("long_uy_ap") > b
                && list.indexOf("nhat_duong_chi") > c && list.indexOf("nhat_niem_tap_trung") > d && a < b && b < c && c < d, list);
        // Each listed skill carries one "lay" link, so 30 links means 30 skills.
        assertEquals(30, list.split("/chieuphap lay §e", -1).length - 1);

        String info = t.run("/chieuphap info long_uy_ap", "/chieuphap info nope");
        assertTrue(info.contains("§6╔══ §eLong Uy Áp") && info.contains("ID:   §elong_uy_ap") && info.contains("Không tìm thấy §e\"nope\""), info);

        // The mixed-case name still finds long_uy_ap, and an unknown name prints a not-found
        // notice.
        String lay = t.run("/chieuphap lay Long_Uy_Ap", "/chieuphap lay nope");
        assertTrue(lay.contains("Đã nhận §eLong Uy Áp") && lay.contains("ô Passive") && lay.contains("Không tìm thấy §e\"nope\""), lay);
        // The given book lands in the first inventory slot and names the skill in its tag.
        ItemStack book = p.m_150109_().f_35974_.get(0);
        assertEquals("epicfight:skill_book", ForgeRegistries.ITEMS.getKey(book.m_41720_()).toString());
        assertEquals("anhhungxadieu:long_uy_ap", book.m_41783_().m_128461_("skill"));

        assertTrue(t.run("/chieuphap tatca").contains("Đã cấp §e30 §7skill books!"));
        // The earlier book plus the 30 from tatca makes 31 non-empty slots.
        assertEquals(31, p.m_150109_().f_35974_.stream().filter(s -> !s.m_41619_()).count());
        // Run as the second player Bob, tatca is rejected as a bad argument and gives nothing.
        String refused = t.run("join Bob", "as Bob", "/chieuphap tatca");
        assertTrue(refused.contains("Incorrect argument for command at position 10") && !refused.contains("Đã cấp"), refused);
        assertTrue(t.player().m_150109_().f_35974_.stream().allMatch(ItemStack::m_41619_));  // Bob's
    }

    @Test
    void bookLearnsIntoItsSlotAndCastRunsIt() throws Exception {
        start();
        String out = t.run("/chieuphap lay nhat_duong_chi", "use");
        assertTrue(out.contains("Learned skill anhhungxadieu:nhat_duong_chi (identity slot)"), out);
        assertSame(ModSkills.NHAT_DUONG_CHI, patch.getSkill(SkillSlots.IDENTITY).getSkill());
        // Using the book consumes it, so the main hand is empty.
        assertTrue(p.m_21120_(InteractionHand.MAIN_HAND).m_41619_());
        t.run("spawn z 1000");
        out = cast("identity", 25);
        assertTrue(out.contains("→ §ez §7gây §c3500.1 §7sát thương."), out);
        assertTrue(mob("z").isDeadFlag());
        // The dodge and passive slots are empty, so both casts are refused.
        assertTrue(t.run("cast dodge", "cast passive").matches("(?s)cast refused\\s+cast refused\\s*"));
    }

    // ── job 3: the skills directly under skills/ ──

    @Test
    void langBaViBo() throws Exception {
        // This skill goes into the dodge slot.
        assertTrue(learn("lang_ba_vi_bo").contains("(dodge slot)"));
        assertEquals(0.2, attr(Attributes.f_22279_), 1e-9);
        assertEquals(8.0, attr(Attributes.f_22283_), 1e-9);  // attack speed ×2
        patch.setMaxStamina(20);
        // The s key is held during the dodge, so the step goes backward.
        t.run("hold s on");
        cast("dodge", 15, "hold s off");
        // The backward step sets -0.75 along z.
        assertEquals(-0.75, p.m_20184_().f_82481_, 1e-6);
        assertEquals(18, patch.getStamina(), 1e-4);
        assertSame(Animations.BIPED_STEP_BACKWARD, patch.getAnimation());

        t.run("spawn z 100");
        // Twenty hits of 0.5 give the random dodge room to both hit and miss.
        String hits = t.run(java.util.Collections.nCopies(20, "hurt 0.5 z").toArray(String[]::new));
        int dodged = hits.split("Né!", -1).length - 1;
        assertTrue(dodged > 0 && dodged < 20, hits);
        // Each hit not dodged takes 0.5, so 5 dodges leave 20 - 7.5 = 12.5.
        assertEquals(20 - 0.5F * (20 - dodged), p.m_21223_(), 1e-4);
    }

    @Test
    void nhatDuongChi() throws Exception {
        learn("nhat_duong_chi");
        // back is spawned 3 behind, outside the skill's reach.
        t.run("/tutanh 3", "/thamgia daily", "spawn back 1000 -3");
        patch.setStamina(25);
        // With only back around, the cast prints no skill text and back keeps full health.
        assertFalse(t.run("cast identity").contains("[Nhất Dương Chỉ]"));
        assertEquals(1000, hp("back"));
        t.run("spawn z 1000");
        LivingEntity z = mob("z");
        z.setBlocking(true);
        String out = t.run("cast identity");
        // Against z's raised guard, the hit reports the guard break and the faction bonus joined
        // above.
        assertTrue(out.contains("gây §c8100.1 §7sát thương. §c[Phá Thủ!] §6[Đại Lý Bonus]"), out);
        assertEffect(z, MobEffects.f_19597_, 1, 60);
        assertEffect(z, MobEffects.f_19613_, 0, 40);
        assertTrue(z.isDeadFlag());
    }

    @Test
    void noiKhiTuanHoan() throws Exception {
        learn("noi_khi_tuan_hoan");
        // Max stamina is 40, and after the cast stamina is back at the full 40.
        patch.setMaxStamina(40);
        assertTrue(cast("identity", 25).contains("Khai mạch!"));
        assertEquals(40, patch.getStamina());
        assertEffect(p, MobEffects.f_19605_, 4, 2400);
        assertEffect(p, MobEffects.f_19617_, 19, 2400);
        assertEffect(p, MobEffects.f_19618_, 0, 2400);
        assertEffect(p, MobEffects.f_19591_, 0, 120);
    }

    @Test
    void hapTinhDaiPhap() throws Exception {
        assertTrue(learn("hap_tinh_dai_phap").contains("(passive slot)"));
        // The player drops to 2 health before the lifesteal hit.
        t.run("spawn z 1000", "hurt 18");
        String out = t.run("attack z");
        assertTrue(out.contains("[Hấp Tinh] §7Hút §a+50.5 HP"), out);
        // The 50.5 drawn is capped at the 20 max.
        assertEquals(20, p.m_21223_());
        equip("cuu_duong_ho_the");
        t.run("hurt 18", "attack z");
        // With the skill swapped out, the hit heals nothing and health stays 2.
        assertEquals(2, p.m_21223_());
    }

    @Test
    void duongKhiBocPhat() throws Exception {
        learn("duong_khi_boc_phat");
        assertTrue(cast("identity", 40).contains("Bùng phát! 120 giây."));
        assertEffect(p, MobEffects.f_19600_, 19, 2400);
        assertEffect(p, MobEffects.f_19596_, 1, 2400);
        // Expected damage per phase: ×2, ×2.5, ×10, then plain 101 after the end.
        float[] expected = {202, 252.5F, 1010, 101};
        String[] notices = {"Phase 2", "Phase 3", "Dương khí tản."};
        for (int i = 0; i < 4; i++) {
            // A fresh mob with 1024 health each round keeps the hit from being capped by remaining
            // health.
            t.run("spawn z" + i + " 1024", "attack z" + i);
            assertEquals(1024 - expected[i], hp("z" + i), 1e-2);
            // Every 800 ticks the next phase notice prints, and the last one is the end.
            if (i < 3) assertTrue(t.run("tick 800").contains(notices[i]));
        }
    }

    @Test
    void cuuDuongHoThe() throws Exception {
        learn("cuu_duong_ho_the");
        assertEquals(26, p.m_21233_());
        // The f_22284_ attribute must carry the modifier with this exact UUID.
        assertNotNull(p.m_21051_(Attributes.f_22284_).m_22111_(java.util.UUID.fromString("cc03dd04-2222-2222-2222-000000000002")));
        assertEffect(p, MobEffects.f_19607_, 0, Integer.MAX_VALUE);
        p.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 200, 0));
        t.run("tick 300", "hurt 9");
        // Effect f_19614_ is gone after the wait.
        assertFalse(p.m_21023_(MobEffects.f_19614_));
        // Within 10 ticks of the hurt, the trigger notice prints.
        assertTrue(t.run("tick 10").contains("Dương khí kích hoạt!"));
        assertEffect(p, MobEffects.f_19605_, 5, 100);  // given at the tick's end, not ticked yet
        assertFalse(t.run("tick 280").contains("Dương khí kích hoạt!"));
        // The next trigger does not come within 280 ticks but does within 20 more, so the gap lies
        // between 290 and 310 ticks.
        assertTrue(t.run("tick 20").contains("Dương khí kích hoạt!"));

        equip("hap_tinh_dai_phap");
        // Swapping removes the extra max health and the effect.
        assertEquals(20, p.m_21233_());
        assertFalse(p.m_21023_(MobEffects.f_19607_));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 200, 0));
        t.run("tick 20");
        // Without the skill, effect f_19614_ stays after 20 ticks.
        assertTrue(p.m_21023_(MobEffects.f_19614_));
    }

    @Test
    void cuuDuongThanCong() throws Exception {
        learn("cuu_duong_than_cong");
        assertEquals(28, p.m_21233_());
        assertEffect(p, MobEffects.f_19607_, 0, Integer.MAX_VALUE);
        t.run("spawn z 100", "hurt 10 z");
        // The player is left with 12 after z's 10.
        assertEquals(12, p.m_21223_(), 1e-4);
        assertTrue(cast("identity", 30).contains("Dương cực bùng phát!"));
        assertEffect(p, MobEffects.f_19605_, 2, 300);
        t.run("hurt 10 z");
        // During the burst z's hit costs z 4 of its 100.
        assertEquals(96, hp("z"), 1e-4);
        assertTrue(mob("z").m_6060_());
        // The burst lasts 300 ticks, then it ends and the reflection stops.
        assertTrue(t.run("tick 300").contains("Dương khí tản rã."));
        t.run("hurt 1 z");
        assertEquals(96, hp("z"), 1e-4);

        cast("identity", 30, "tick 200");
        // The first burst's 300 ticks pass at 350 without an end, because the recast runs its own.
        assertFalse(cast("identity", 30, "tick 150").contains("tản rã")); // a recast keeps its own 15 s
        t.run("hurt 10 z");
        assertEquals(92, hp("z"), 1e-4);
        // 150 + 150 = 300 ticks after the recast, the burst ends.
        assertTrue(t.run("tick 150").contains("Dương khí tản rã."));
    }

    @Test
    void amKhiTram() throws Exception {
        learn("am_khi_tram");
        t.run("spawn back 1000 -3");
        // With only back behind the player, the slash misses.
        assertTrue(cast("identity", 35).contains("[Âm Khí Trảm] §7Hụt!"));
        t.run("spawn a 1000 3", "spawn b 1000 12", "spawn side 1000");
        // side is moved 1.7 across and 5 ahead of the player.
        mob("side").m_6034_(p.m_20185_() + 1.7, p.m_20186_(), p.m_20189_() + 5); // in the box, 1.8 off the line
        String out = t.run("cast identity");
        boolean crit = out.contains("[CRIT ×1.8!]");
        // The text shows 950, or 950 × 1.8 = 1710 on a crit, for 2 targets.
        assertTrue(out.contains("§c" + (crit ? 1710 : 950) + " §7sát thương → §e2 §7mục tiêu."), out);
        for (String m : new String[] {"a", "b"}) {
            assertTrue(mob(m).isDeadFlag());
            assertEffect(mob(m), MobEffects.f_19597_, 0, 100);
            assertEffect(mob(m), MobEffects.f_19613_, 1, 60);
            // Both hit mobs get 1.5 along z.
            assertEquals(1.5, mob(m).m_20184_().f_82481_, 1e-6);
        }
        assertEquals(1000, hp("back"));
        // Neither back nor side is struck.
        assertEquals(1000, hp("side"));
    }

    @Test
    void bangTamQuyet() throws Exception {
        learn("bang_tam_quyet");
        p.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 200, 0));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200, 0));
        // Both effects put on before the cast count as debuffs and are cleared.
        assertTrue(cast("identity", 20).contains("(Đã xóa §e2 §7debuff)"));
        for (MobEffect e : new MobEffect[] {MobEffects.f_19607_, MobEffects.f_19608_, MobEffects.f_19611_, MobEffects.f_19606_})
            assertEffect(p, e, 0, 2400);
        assertFalse(p.m_21023_(MobEffects.f_19614_));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 200, 0));
        // Effect f_19614_, given again, is cleared within 10 ticks.
        t.run("tick 10");
        assertFalse(p.m_21023_(MobEffects.f_19614_));
    }

    @Test
    void tienThienHoThe() throws Exception {
        learn("tien_thien_ho_the");
        assertTrue(cast("identity", 30).contains("giảm 99%"));
        assertEffect(p, MobEffects.f_19606_, 19, 2400);
        assertEffect(p, MobEffects.f_19591_, 0, 2400);
        t.run("spawn z 100", "hurt 100 z");
        // 99% of the 100 is blocked, so the player keeps 20 - 1 = 19.
        assertEquals(19, p.m_21223_(), 1e-3);
        // The protection lasts 2400 ticks, two minutes.
        assertTrue(t.run("tick 2400").contains("Hộ thể khí tán."));
        t.run("hurt 10 z");
        // After the end the full 10 lands.
        assertEquals(9, p.m_21223_(), 1e-3);
    }

    @Test
    void tienThienCong() throws Exception {
        learn("tien_thien_cong");
        // t.all() holds the whole log, including the registration notice.
        assertTrue(t.all().contains("Đã đăng ký 48 skill (37 cũ + 11 Nhất Dương Chỉ)."));
        assertSame(ModSkills.TIEN_THIEN_CONG, patch.getSkill(SkillSlots.IDENTITY).getSkill());
        assertEquals(24, p.m_21233_());
        assertEquals(0.2, attr(Attributes.f_22278_), 1e-9);
        cast("identity", 20);
        assertEquals(4.6, attr(Attributes.f_22283_), 1e-9);
        assertEquals(2, attr(Attributes.f_22284_), 1e-9);
        // At 199 ticks the active bonus is still on.
        t.run("tick 199");
        assertEquals(2, attr(Attributes.f_22284_), 1e-9);
        // The 200th tick, ten seconds, ends the active bonus.
        t.run("tick 1");
        assertEquals(4, attr(Attributes.f_22283_), 1e-9);
        assertEquals(0, attr(Attributes.f_22284_), 1e-9);
        // Swapping removes the passive bonuses.
        equip("nhat_duong_chi");
        assertEquals(20, p.m_21233_());
        assertEquals(0, attr(Attributes.f_22278_), 1e-9);
    }

    @Test
    void cuuAmChanKinh() throws Exception {
        learn("cuu_am_chan_kinh");
        assertEquals(26, p.m_21233_());
        assertTrue(cast("identity", 35).contains("Khai mở nội lực! 20 giây."));
        assertEquals(5.2, attr(Attributes.f_22283_), 1e-9);
        assertEquals(0.25, attr(Attributes.f_22278_), 1e-9);
        assertEquals(4, attr(Attributes.f_22284_), 1e-9);
        assertEffect(p, MobEffects.f_19605_, 1, 400);
        assertEffect(p, MobEffects.f_19600_, 1, 400);
        assertEffect(p, MobEffects.f_19591_, 0, 400);
        // After 400 ticks, twenty seconds, all three attributes go back to their base values.
        t.run("tick 400");
        assertEquals(4, attr(Attributes.f_22283_), 1e-9);
        assertEquals(0, attr(Attributes.f_22278_), 1e-9);
        assertEquals(0, attr(Attributes.f_22284_), 1e-9);
    }

    // ── job 5: the config file ──

    @Test
    void tienThienCongAndLangBaViBoFollowTheConfig() throws Exception {
        learn("tien_thien_cong");
        // The host is stopped before the config file it wrote is read.
        t.run("stop");
        Path config = dir.resolve("config/anhhungxadieu.json");
        String json = Files.readString(config);
        String[][] values = {{"ttcStaminaCost", "5.0"}, {"ttcBuffDurationSeconds", "3"}, {"ttcPassiveHpBonus", "10.0"},
            {"ttcPassiveKnockbackBonus", "0.5"}, {"ttcActiveAtkSpdBonus", "0.5"}, {"ttcActiveArmorBonus", "7.0"},
            {"lbvbStaminaCost", "4.0"}, {"lbvbSpeedMultiplier", "2.0"}};
        // Each "key": number pair is rewritten with the new value.
        for (String[] v : values) json = json.replaceAll("\"" + v[0] + "\": [0-9.]+", "\"" + v[0] + "\": " + v[1]);
        Files.writeString(config, json);

        // learn starts a new host on the same folder, so it reads the edited file.
        learn("tien_thien_cong");
        assertEquals(30, p.m_21233_());
        assertEquals(0.5, attr(Attributes.f_22278_), 1e-9);
        // The edited cost of 5 is used, so the cast is refused at 4.5 and runs at 5.
        cast("identity", 5);
        assertEquals(6, attr(Attributes.f_22283_), 1e-9);
        assertEquals(7, attr(Attributes.f_22284_), 1e-9);
        // 60 ticks is the edited 3 seconds.
        t.run("tick 60");
        assertEquals(0, attr(Attributes.f_22284_), 1e-9);

        equip("lang_ba_vi_bo");
        // With no key held, the dodge goes forward, faster under the edited multiplier.
        cast("dodge", 4);
        assertEquals(1.3, p.m_20184_().f_82481_, 1e-6);
    }
}
