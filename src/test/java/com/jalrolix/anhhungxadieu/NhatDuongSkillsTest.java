/*
 * Tests each skill under skills/nhatduong. Most tests call tough(), so huge hits are recorded in
 * full in dealt but barely lower health, and targets stay alive for later checks. Several skills
 * are cast on a mob 3 blocks out in front. Multi-hit and timed skills are followed tick by tick,
 * and recasts are checked to keep their own duration.
 */
package com.jalrolix.anhhungxadieu;

import static net.minecraft.world.effect.MobEffects.*;
import static net.minecraft.world.entity.ai.attributes.Attributes.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.world.effect.MobEffectInstance;
import org.junit.jupiter.api.Test;

/** Skills under skills/nhatduong, on a player (realm 1: +100 on the player's own hits) with mobs around. */
class NhatDuongSkillsTest extends SkillTestBase {
    @Test
    void nhatDuongKhiHitsTheFirstMobInLine() throws Exception {
        // b stands behind a on the same line; only the first mob in line must be hit.
        learn("nhat_duong_khi", "a 1000 3", "b 1000 6");
        assertTrue(cast("identity", 30).contains("50,000 §7damage → §ea"));
        assertEquals(50000F, dealt("a"));
        assertEquals(1000F, hp("b"));
    }

    @Test
    void duongChiXuyenTamPiercesArmor() throws Exception {
        learn("duong_chi_xuyen_tam", "a 1000 3");
        tough();
        // a's f_22284_ attribute is set to 20; the comment below turns this into the +5.
        mob("a").m_21051_(f_22284_).m_22100_(20);
        assertTrue(cast("identity", 35).contains("(§e+5"));
        assertEquals(30005F, dealt("a")); // 30000 + armor × 0.5 × 0.5
    }

    @Test
    void nhatChiLienHoanFiresThreeToFiveShots() throws Exception {
        learn("nhat_chi_lien_hoan", "a 1000 3");
        tough();
        // The shot count is rolled and read from the text; "tick 1" lets the first shot fire.
        Matcher m = Pattern.compile("(\\d+) §7tia").matcher(cast("identity", 40, "tick 1"));
        assertTrue(m.find());
        int shots = Integer.parseInt(m.group(1));
        assertTrue(shots >= 3 && shots <= 5);
        // One shot of 15000 has landed so far.
        assertEquals(15000F, dealt("a"));
        t.run("tick 12");
        // Within 12 more ticks every shot has fired, so 4 shots record 60000.
        assertEquals(15000F * shots, dealt("a"));
    }

    @Test
    void duongKhiBaoPhatDoublesThenTriplesHits() throws Exception {
        learn("duong_khi_bao_phat", "z 1000");
        cast("identity", 40, "attack z");
        assertEquals(202F, dealt("z")); // (1 + 100) × 2
        assertEquals(9, amp(p, f_19600_));
        t.run("tick 250", "attack z");
        // After 250 ticks hits are tripled: 101 × 3 = 303.
        assertEquals(202 + 303F, dealt("z"));
        // At 500 ticks, twenty-five seconds, the effect ends.
        assertTrue(t.run("tick 250", "attack z").contains("Tán."));
        assertEquals(202 + 303 + 101F, dealt("z"));

        // The recast comes 300 ticks into the first one.
        cast("identity", 40, "tick 300");
        assertFalse(cast("identity", 40, "tick 210", "attack z").contains("Tán.")); // a recast keeps its own 25 s
        // The recast is still in its first phase, so this hit records 202.
        assertEquals(202 + 303 + 101 + 202F, dealt("z"));
    }

    @Test
    void nhatDuongHoiSinhHealsHalfMaxHealth() throws Exception {
        learn("nhat_duong_hoi_sinh");
        // The player drops from 20 to 5.
        t.run("hurt 15");
        // The heal is 10, half of 20 max health, which lifts the player to 15.
        assertTrue(cast("identity", 35).contains("+§f10 §7HP"));
        assertEquals(15F, p.m_21223_());
        assertEquals(4, amp(p, f_19605_));
        assertEquals(400, p.m_21124_(f_19617_).m_19557_());
    }

    @Test
    void phaKhiChiBreaksGuardAndBuffsThenHits() throws Exception {
        learn("pha_khi_chi", "a 1000 3");
        tough();
        mob("a").setBlocking(true);
        mob("a").m_7292_(new MobEffectInstance(f_19606_, 200));
        mob("a").m_7292_(new MobEffectInstance(f_19596_, 200));
        mob("a").m_7292_(new MobEffectInstance(f_19613_, 200));
        // The guard is broken and 2 of the three effects are stripped as buffs.
        assertTrue(cast("identity", 25).contains("Phá khiên + §c2 §7buff"));
        assertFalse(mob("a").m_21254_());
        assertEquals(1, mob("a").m_21220_().size());
        assertEquals(5000F, dealt("a"));
    }

    @Test
    void nhatChiDinhSinhWithersALowTarget() throws Exception {
        learn("nhat_chi_dinh_sinh", "a 100 3");
        cast("identity", 45);
        assertEquals(85F, hp("a")); // 15% of max health
        // At 85% health the target is above the low threshold, so no effect f_19615_ is put on it.
        assertEquals(-1, amp(mob("a"), f_19615_));
        // With a set to 30 health, the next cast counts it as low.
        mob("a").m_21153_(30);
        assertTrue(cast("identity", 45).contains("KẾT LIỄU"));
        assertEquals(4, amp(mob("a"), f_19615_));
    }

    @Test
    void duongThanChiQuangStrikesThreeTimes() throws Exception {
        learn("duong_than_chi_quang", "a 1000 3");
        tough();
        cast("identity", 55);
        assertEquals(500000F, dealt("a"));
        assertTrue(bolt());
        // The remaining two strikes land within 4 ticks, for three times 500000 in all.
        t.run("tick 4");
        assertEquals(1500000F, dealt("a"));
    }

    @Test
    void nhatDuongThanChiHitsAndWithersASurvivor() throws Exception {
        learn("nhat_duong_than_chi", "a 1000 3");
        tough();
        cast("identity", 60, "tick 1");
        // 25% of 1000 is 250, added to the fixed 1000000.
        assertEquals(1000250F, dealt("a")); // 25% of max health + 1,000,000
        assertEquals(9, amp(mob("a"), f_19615_));
        assertTrue(bolt());
    }

    @Test
    void duongKhiThuanDuongRaisesHealthAndDamageAndCleanses() throws Exception {
        learn("duong_khi_thuan_duong", "z 1000");
        assertEquals(22, attr(f_22276_), 1e-6);
        assertEquals(0, amp(p, f_19607_));
        t.run("attack z");
        assertEquals(106.05F, dealt("z"), 1e-3); // × (1 + 5% × realm)
        p.m_7292_(new MobEffectInstance(f_19614_, 200));
        // Within 10 ticks the effect given to the player is cleansed.
        t.run("tick 10");
        assertEquals(-1, amp(p, f_19614_));
        // Swapping skills removes the health bonus, the effect and the damage bonus.
        equip("am_duong_dieu_hoa");
        assertEquals(20, attr(f_22276_), 1e-6);
        assertEquals(-1, amp(p, f_19607_));
        t.run("attack z");
        assertEquals(106.05F + 101, dealt("z"), 1e-3);
    }

    @Test
    void nhatNiemTapTrungAddsCritsArmorPierceAndAFourthHitCombo() throws Exception {
        learn("nhat_niem_tap_trung", "z 1000");
        String out = t.run("attack z", "attack z", "attack z", "attack z");
        // Splitting with limit -1 keeps trailing empty parts, so the count of parts minus one is
        // the number of "CRIT!" in the text.
        int crits = out.split("CRIT!", -1).length - 1;
        // Exactly one of the four attacks is the fourth-hit combo.
        assertEquals(1, out.split("COMBO ×4", -1).length - 1);
        assertEquals(4 * (101 + 0.3F) + 101 + crits * 50.5F, dealt("z"), 1e-3); // mob armor 2 × 0.3 × 0.5
    }
}
