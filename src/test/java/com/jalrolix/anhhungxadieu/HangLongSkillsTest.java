/*
 * Tests each skill under skills/hanglong through the helpers of SkillTestBase. A test learns one
 * skill with named mobs spawned at given distances, then casts it with cast(), which first checks
 * that the cast is refused half a point below the stamina cost and then runs it at the cost. After
 * that it runs host commands such as ticks and attacks. Results are read back as remaining health,
 * the summed damage the hurt listener recorded, amplifiers through amp() (-1 when absent), player
 * attributes and printed notices. Figures assume 20 ticks a second and the realm 1 bonus, so a
 * plain hit records 1 + 100 = 101.
 */
package com.jalrolix.anhhungxadieu;

import static net.minecraft.world.effect.MobEffects.*;
import static net.minecraft.world.entity.ai.attributes.Attributes.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Skills under skills/hanglong, on a player (realm 1: +100 on the player's own hits) with mobs around. */
class HangLongSkillsTest extends SkillTestBase {
    @Test
    void khangLongHuuHoiBreaksTheNearestGuardAndHitsHard() throws Exception {
        // near is spawned at the default distance and far 5 out, so only the nearest mob is the
        // target.
        learn("khang_long_huu_hoi", "near 1000", "far 1000 5");
        // The guard is raised before the cast, so the assertions below check that the skill breaks
        // it.
        mob("near").setBlocking(true);
        assertTrue(cast("identity", 45).contains("True damage §c12000"));
        assertEquals(12000F, dealt("near")); // 10000 + 2000 × realm
        // Both calls must now be false for near: the guard raised above is gone, and 12000 against
        // 1000 health leaves nothing.
        assertFalse(mob("near").m_21254_() || mob("near").m_6084_());
        // far keeps its full 1000, so the skill struck only the nearest mob.
        assertEquals(1000F, hp("far"));
    }

    @Test
    void phiLongTaiThienTakesAQuarterOfMaxHealth() throws Exception {
        // b stands 10 out, so at equal health only a takes the quarter.
        learn("phi_long_tai_thien", "a 400", "b 400 10");
        cast("identity", 50);
        // A quarter of 400 is 100, so a drops to 300.
        assertEquals(300F, hp("a"));
        assertEquals(400F, hp("b"));
        assertEquals(2, amp(mob("a"), f_19597_));
        // bolt() looks for a visual-only lightning bolt anywhere in the level.
        assertTrue(bolt());
    }

    @Test
    void hongLongXuatHaiHitsFiveToTenTimes() throws Exception {
        learn("hong_long_xuat_hai", "z 1000");
        // The number of hits is rolled, so it is read from the cast's printed text; "tick 1" lets
        // exactly the first hit land.
        Matcher m = Pattern.compile("(\\d+) §7hit").matcher(cast("identity", 35, "tick 1"));
        assertTrue(m.find());
        int hits = Integer.parseInt(m.group(1));
        assertTrue(hits >= 5 && hits <= 10);
        assertEquals(980F, hp("z")); // 2% of max health a hit, every 4 ticks
        // 40 more ticks cover ten 4-tick intervals, enough for the most that can be rolled, so
        // every hit has landed by now.
        t.run("tick 40");
        // Each hit takes 20, so 7 rolled hits leave 1000 - 140 = 860.
        assertEquals(1000F - 20 * hits, hp("z"));
    }

    @Test
    void kienLongTaiDienFallsOffWithDistance() throws Exception {
        // a stands at the default distance, b at 8 and c at 14.
        learn("kien_long_tai_dien", "a 1000", "b 1000 8", "c 1000 14");
        cast("identity", 40);
        assertEquals(2800F, dealt("a"), 0.01); // (3000 + 500 × realm) × (1 - 2/10)
        // At 8 the falloff gives 1 - 8/10 = 0.2, below the 30% floor, so b takes 3500 × 0.3 =
        // 1050.
        assertEquals(1050F, dealt("b"), 0.01); // floor 30%
        // c at 14 is past the reach and records no damage at all.
        assertEquals(0F, dealt("c"));
    }

    @Test
    void thanLongBaiViHitsAllAroundAndPushesAway() throws Exception {
        // A negative distance puts back 2 behind the player, which checks that the sweep covers
        // every side.
        learn("than_long_bai_vi", "a 1000", "back 1000 -2");
        assertTrue(cast("identity", 30).contains("Quét §c2"));
        // Front and back mobs take the same 1700, so the hit does not depend on facing.
        assertEquals(1700F, dealt("a"));
        assertEquals(1700F, dealt("back"));
        // back's vector becomes 0.6 up and -3 along the axis it stands on, pointing away from the
        // player. Comparing the strings checks all three parts at once.
        assertEquals(new Vec3(0, 0.6, -3).toString(), mob("back").m_20184_().toString());
        assertEquals(1, amp(mob("a"), f_19597_));
    }

    @Test
    void longUyApWeakensMobsWithinTwelveBlocks() throws Exception {
        // far at 20 lies outside the twelve-block reach.
        learn("long_uy_ap", "a 100", "far 100 20");
        cast("passive", 35);
        assertEquals(9, amp(mob("a"), f_19613_));
        assertEquals(6, amp(mob("a"), f_19597_));
        // The slowing effect's duration is 600 ticks, which is 30 seconds.
        assertEquals(600, mob("a").m_21124_(f_19597_).m_19557_());
        assertEquals(-1, amp(mob("far"), f_19613_));
    }

    @Test
    void longChiChanStunsAndStopsMobsInFront() throws Exception {
        learn("long_chi_chan", "a 100", "back 100 -5");
        // a is given some motion before the cast so that the stop can be seen afterwards.
        mob("a").m_20334_(1, 0.2, 1);
        cast("identity", 40);
        assertEquals(0, amp(mob("a"), f_19610_));
        assertEquals(19, amp(mob("a"), f_19597_));
        assertEquals(19, amp(mob("a"), f_19613_));
        assertEquals(0, amp(mob("a"), f_19604_));
        // The two horizontal parts are zeroed and the 0.2 upward part is kept.
        assertEquals(new Vec3(0, 0.2, 0).toString(), mob("a").m_20184_().toString());
        // back stands 5 behind, outside the area in front, and gets no stun.
        assertEquals(-1, amp(mob("back"), f_19610_));
    }

    @Test
    void longTraoThuPullsMobsIn() throws Exception {
        // far stands 10 out, so the pull has to cover that distance.
        learn("long_trao_thu", "far 100 10");
        cast("identity", 25);
        Vec3 v = mob("far").m_20184_();
        assertEquals(-2.49, v.f_82481_, 0.01); // towards the player, capped at 2.5
        // The pull also lifts the mob by 0.55.
        assertEquals(0.55, v.f_82480_, 0.01);
        // The pulled mob's f_19864_ flag must be set as well.
        assertTrue(mob("far").f_19864_);
    }

    @Test
    void longTucPhaStripsBuffsThenHits() throws Exception {
        learn("long_tuc_pha", "a 1000");
        mob("a").m_7292_(new MobEffectInstance(f_19606_, 200));
        mob("a").m_7292_(new MobEffectInstance(f_19596_, 200));
        mob("a").m_7292_(new MobEffectInstance(f_19613_, 200));
        // Of the three effects given to a, the cast reports 2 stripped as buffs.
        assertTrue(cast("identity", 30).contains("Phá §c2 §7buff"));
        // The hit that follows takes half of a's 1000.
        assertEquals(500F, hp("a"));
        // The one effect not counted as a buff stays on a.
        assertEquals(1, mob("a").m_21220_().size());
    }

    @Test
    void thanLongHoTheKeepsOnePercentForFifteenSeconds() throws Exception {
        learn("than_long_ho_the", "z 100");
        // z hits the player for 10 while the protection is active.
        cast("passive", 45, "hurt 10 z");
        // Only 1% of the 10 lands: 20 - 0.1 = 19.9.
        assertEquals(19.9F, p.m_21223_(), 1e-4);
        assertEquals(19, amp(p, f_19606_));
        // 300 ticks is fifteen seconds; the protection ends with "Tán.".
        assertTrue(t.run("tick 300", "hurt 10 z").contains("Tán."));
        // With the protection gone, the full 10 lands: 19.9 - 10 = 9.9.
        assertEquals(9.9F, p.m_21223_(), 1e-4);
    }

    @Test
    void longKhiHoThanShieldsWithHalfMaxHealth() throws Exception {
        learn("long_khi_ho_than");
        // The shield is half of the player's 20 max health.
        assertTrue(cast("passive", 35).contains("Shield §c+10 HP"));
        assertEquals(1, amp(p, f_19617_)); // 10 / 4 - 1
        // The shield lasts 1200 ticks, one minute.
        assertEquals(1200, p.m_21124_(f_19617_).m_19557_());
        assertEquals(1, amp(p, f_19606_));
    }

    @Test
    void kimLongBatHoaiClearsStunsEverySecondForThirtySeconds() throws Exception {
        learn("kim_long_bat_hoai");
        cast("passive", 30);
        assertEquals(4, amp(p, f_19606_));
        // Three effects are put on the player with 2000 ticks each, far longer than the check
        // below waits.
        for (var e : new net.minecraft.world.effect.MobEffect[] {f_19597_, f_19610_, f_19604_}) p.m_7292_(new MobEffectInstance(e, 2000));
        t.run("tick 20");
        // Within one second all three are cleared.
        assertTrue(p.m_21220_().stream().noneMatch(e -> e.m_19544_() == f_19597_ || e.m_19544_() == f_19610_ || e.m_19544_() == f_19604_));
        // Past the thirty seconds, clearing stops.
        t.run("tick 600");
        p.m_7292_(new MobEffectInstance(f_19597_, 2000));
        t.run("tick 40");
        // Effect f_19597_, given after the end, is still there 40 ticks later.
        assertEquals(0, amp(p, f_19597_));
    }

    @Test
    void longHonBocPhatMultipliesHitsInRisingPhases() throws Exception {
        learn("long_hon_boc_phat", "z 1000");
        cast("identity", 45, "attack z");
        assertEquals(202F, dealt("z")); // (1 + 100) × 2
        // The player's buffs come with amplifiers 19 and 3.
        assertEquals(19, amp(p, f_19600_));
        assertEquals(3, amp(p, f_19596_));
        t.run("tick 200", "attack z");
        // 200 ticks later the phase has risen: 101 × 2.5 = 252.5.
        assertEquals(202 + 252.5F, dealt("z"));
        // At 500 ticks after the cast the skill ends with "Tán.".
        assertTrue(t.run("tick 300", "attack z").contains("Tán."));
        // After the end a hit records the plain 101 again.
        assertEquals(202 + 252.5F + 101, dealt("z"));
    }

    @Test
    void longKhiGiaTocSpeedsUpForThirtySeconds() throws Exception {
        learn("long_khi_gia_toc");
        // "tick 599" leaves the buff one tick short of its 600 ticks.
        cast("passive", 30, "tick 599");
        assertEquals(7.2, attr(f_22283_), 1e-6);
        assertEquals(0.16, attr(f_22279_), 1e-6);
        assertEquals(5, amp(p, f_19596_));
        // The last tick ends the buff, and both attributes go back to 4 and 0.1.
        t.run("tick 1");
        assertEquals(4, attr(f_22283_), 1e-6);
        assertEquals(0.1, attr(f_22279_), 1e-6);
    }

    @Test
    void cuuLongHopNhatSendsNineWavesOfHalfMaxHealth() throws Exception {
        // b has 600 health at 5 out; far stands at 20, outside the waves.
        learn("cuu_long_hop_nhat", "a 1000", "b 600 5", "far 1000 20");
        cast("identity", 60, "tick 1");
        // The first wave lands on tick 1 and takes half of each max health: 500 of 1000 and 300 of
        // 600.
        assertEquals(500F, hp("a"));
        assertEquals(300F, hp("b"));
        t.run("tick 10");
        // The second wave, within 10 more ticks, takes the other half, so neither mob is left.
        assertFalse(mob("a").m_6084_() || mob("b").m_6084_());
        assertTrue(t.run("tick 70").contains("9 rồng đã giáng"));
        assertEquals(1000F, hp("far"));
    }

    @Test
    void chanLongChiLucAddsDamageByTheTargetsHealth() throws Exception {
        learn("chan_long_chi_luc", "z 1000");
        // This skill acts on plain attacks, so no cast is needed.
        t.run("attack z");
        assertEquals(151.5F, dealt("z")); // (1 + 100) × (1 + 100% × 0.5)
        // Equipping a skill into the same slot removes this one.
        equip("am_duong_dieu_hoa");
        t.run("attack z");
        // After the swap an attack adds only the plain 101.
        assertEquals(151.5F + 101, dealt("z"));
    }

    @Test
    void longMachCongHuongGivesStaminaOnHitsForAMinute() throws Exception {
        learn("long_mach_cong_huong", "z 1000");
        cast("passive", 20);
        // Stamina is zeroed so that the gain from one hit can be measured exactly.
        patch.setStamina(0);
        t.run("attack z");
        assertEquals(1.01F, patch.getStamina(), 1e-4); // 1% of the 101 dealt
        // The effect runs for 1200 ticks, one minute, then prints "Tán.".
        assertTrue(t.run("tick 1200").contains("Tán."));
        patch.setStamina(0);
        t.run("attack z");
        // After the end a hit gives no stamina.
        assertEquals(0F, patch.getStamina());
    }

    @Test
    void thienDiaLongUyDomainBuffsAndWeakensForTwentySeconds() throws Exception {
        learn("thien_dia_long_uy", "z 1000", "far 100 20");
        cast("identity", 55, "attack z");
        // Inside the domain a hit records double: 101 × 2 = 202.
        assertEquals(202F, dealt("z"));
        assertEquals(10, attr(f_22284_));
        assertEquals(0.4, attr(f_22279_), 1e-6);
        assertEquals(4, amp(p, f_19605_));
        t.run("tick 20");
        // After one second, z near the player carries the domain's effects.
        assertEquals(9, amp(mob("z"), f_19613_));
        assertEquals(9, amp(mob("z"), f_19597_));
        assertEquals(0, amp(mob("z"), f_19614_));
        // far at 20 stands outside the domain and gets none.
        assertEquals(-1, amp(mob("far"), f_19614_));
        // The domain ends 400 ticks after the cast, twenty seconds.
        assertTrue(t.run("tick 380", "attack z").contains("Domain kết thúc"));
        assertEquals(0, attr(f_22284_));
        assertEquals(0.1, attr(f_22279_), 1e-6);
        // 303 is the 202 from before plus a plain 101.
        assertEquals(303F, dealt("z"));

        // The recast comes 200 ticks into the first domain.
        cast("identity", 55, "tick 200");
        assertFalse(cast("identity", 55, "tick 250").contains("Domain kết thúc")); // a recast keeps its own 20 s
        assertEquals(10, attr(f_22284_));
        // The second domain ends 200 + 250 + 150 - 200 = 400 ticks after its own cast.
        assertTrue(t.run("tick 150").contains("Domain kết thúc"));
        assertEquals(0, attr(f_22284_));
    }
}
