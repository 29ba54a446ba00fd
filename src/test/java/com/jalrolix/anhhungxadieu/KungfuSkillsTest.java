/*
 * Tests each skill under skills/kungfu the same way. A test learns the skill with mobs, casts at
 * the exact stamina cost, then runs host commands and checks health, recorded damage, amplifiers,
 * player attributes and printed notices. Several tests equip another skill into the same slot and
 * check that the first skill's bonuses are gone.
 */
package com.jalrolix.anhhungxadieu;

import static net.minecraft.world.effect.MobEffects.*;
import static net.minecraft.world.entity.ai.attributes.Attributes.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Skills under skills/kungfu, on a player (realm 1: +100 on the player's own hits) with mobs around. */
class KungfuSkillsTest extends SkillTestBase {
    @Test
    void thaiCucQuyenHalvesHitsAndCountersForFifteenSeconds() throws Exception {
        learn("thai_cuc_quyen", "z 1000");
        String out = cast("identity", 20, "hurt 10 z");
        // The 10 taken is halved, so the player keeps 20 - 5 = 15.
        assertEquals(15F, p.m_21223_());
        assertEquals(1000 - 102.5F, hp("z")); // half the 5 blocked, as the player's hit
        assertTrue(out.contains("Phản đòn"), out);
        assertEquals(0, amp(p, f_19591_));
        // The stance lasts 300 ticks, fifteen seconds, then prints its end notice.
        assertTrue(t.run("tick 300", "hurt 10 z").contains("Tư thế đã kết thúc"));
        // After the stance the full 10 lands.
        assertEquals(5F, p.m_21223_());
    }

    @Test
    void thaiCucCongStoresChiAndReleasesItAfterTwentySeconds() throws Exception {
        learn("thai_cuc_cong", "a 1000", "b 1000 3");
        cast("identity", 25, "hurt 10 a");
        assertEquals(16F, p.m_21223_()); // 60% absorbed as chi
        assertEquals(0, amp(p, f_19606_));
        // At 399 ticks the stored chi has not been released and a is untouched.
        t.run("tick 399");
        assertEquals(1000F, hp("a"));
        // The 400th tick, twenty seconds, releases the chi.
        assertTrue(t.run("tick 1").contains("Phóng khí"));
        assertEquals(1000 - 103F, hp("a")); // 6 chi split over 2 mobs
        assertEquals(1000 - 103F, hp("b"));
        assertEquals(1, amp(mob("b"), f_19597_));
        t.run("hurt 10 a");
        // Nothing is absorbed any more: 16 - 10 = 6.
        assertEquals(6F, p.m_21223_());
    }

    @Test
    void chanKhiGiaCuongBuffsForTwoMinutes() throws Exception {
        learn("chan_khi_gia_cuong");
        // "tick 2399" stops one tick short of the 2400 ticks, so the buffs are still on.
        assertTrue(cast("identity", 20, "tick 2399").contains("120 giây"));
        assertEquals(1.5, attr(f_22281_), 1e-6);
        assertEquals(10, attr(f_22284_));
        assertEquals(0.25, attr(f_22278_), 1e-6);
        assertEquals(0, amp(p, f_19605_));
        assertTrue(t.run("tick 1").contains("Chân khí tản"));
        assertEquals(1, attr(f_22281_));
        assertEquals(0, attr(f_22284_));
        assertEquals(0, attr(f_22278_));

        // The recast comes 1200 ticks into the first buff.
        cast("identity", 20, "tick 1200");
        // 2500 ticks after the first cast nothing ends, because the second cast runs its own 2400.
        assertFalse(cast("identity", 20, "tick 1300").contains("Chân khí tản")); // a recast keeps its own 120 s
        assertEquals(1.5, attr(f_22281_), 1e-6);
        // 1300 + 1100 = 2400 ticks after the second cast, the buff ends.
        assertTrue(t.run("tick 1100").contains("Chân khí tản"));
        assertEquals(1, attr(f_22281_));
    }

    @Test
    void toanChanNoiCongGivesMoreToItsFaction() throws Exception {
        learn("toan_chan_noi_cong");
        assertEquals(30, attr(f_22276_));
        assertEquals(8, attr(f_22284_));
        assertEquals(0.35, attr(f_22278_), 1e-6);
        assertEquals(1.15, attr(f_22281_), 1e-6);
        // Equipping another skill removes every bonus this one gave.
        equip("am_duong_dieu_hoa");
        assertEquals(20, attr(f_22276_));
        assertEquals(0, attr(f_22284_));
        // Joining the faction adds its own bonus, so the values are read again before the skill
        // returns.
        t.run("/thamgia toanchan");
        double hp = attr(f_22276_), armor = attr(f_22284_); // with the faction's own bonus
        // Learned again inside its faction, the skill adds an extra 15 and 10 on top.
        assertTrue(equip("toan_chan_noi_cong").contains("Toàn Chân bonus"));
        assertEquals(hp + 15, attr(f_22276_));
        assertEquals(armor + 10, attr(f_22284_));
    }

    @Test
    void toanChanKiemPhapStrikesThriceInFrontAndSweeps() throws Exception {
        learn("toan_chan_kiem_phap", "z 1000", "back 1000 -1.5", "up 1000");
        // up is moved beside z but placed outside the strike box.
        mob("up").m_6034_(0, 3.7, 2); // beside z, outside the strike box
        assertTrue(cast("identity", 30).contains("[TTK +25%]"));
        assertEquals(1000 - 3 * 162.5F, hp("z")); // 3 × (50 × 1.25 + 100)
        // up takes 30% of the 62.5 base, 18.75, plus the 100 bonus once.
        assertEquals(1000 - 118.75F, hp("up")); // sweep 30%
        // back, 1.5 behind, is outside the strike box.
        assertEquals(1000F, hp("back"));
    }

    @Test
    void hangLongThapBatChuongStrikesInThreeWaves() throws Exception {
        // 1024 is used because mobs' max health stops there.
        learn("hang_long_thap_bat_chuong", "z 1024", "back 1024 -3");
        cast("identity", 40);
        assertEquals(680F, dealt("z")); // 500 + 80 × realm, +100
        // Health is refilled between waves so that z survives each one.
        mob("z").m_21153_(1024);
        t.run("tick 7");
        // Through 7 more ticks no second wave lands.
        assertEquals(680F, dealt("z"));
        t.run("tick 1");
        // The second wave lands on tick 8 and records 970.
        assertEquals(680 + 970F, dealt("z"));
        assertEquals(2.0, mob("z").m_20184_().f_82481_, 1e-6); // knocked back 2.0 at the tick's end
        mob("z").m_21153_(1024);
        // The third wave lands 8 ticks later, and the skill reports its 18 strikes.
        assertTrue(t.run("tick 8").contains("18 cú chưởng"));
        assertEquals(680 + 970 + 1260F, dealt("z"));
        assertEquals(1, amp(mob("z"), f_19613_));
        assertEquals(2, amp(mob("z"), f_19597_));
        // back, 3 behind, takes nothing from any wave.
        assertEquals(0F, dealt("back"));
    }

    @Test
    void amDuongDieuHoaSpeedsUpAndShortensTheStaminaWait() throws Exception {
        learn("am_duong_dieu_hoa");
        assertEquals(4.2, attr(f_22283_), 1e-6);
        assertEquals(0.125, attr(f_22279_), 1e-6);
        patch.setStamina(0);
        // Stamina starts coming back within 3 ticks.
        t.run("tick 3");
        assertTrue(patch.getStamina() > 0);
        // Swapping to another skill resets both attributes and the faster stamina recovery.
        equip("toan_chan_noi_cong");
        assertEquals(4, attr(f_22283_), 1e-6);
        assertEquals(0.1, attr(f_22279_), 1e-6);
        patch.setStamina(0);
        t.run("tick 3");
        assertEquals(0F, patch.getStamina());
    }
}
