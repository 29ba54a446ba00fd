/*
 * Checks the cultivation system through commands and scripted actions: /tutanh to show, set and
 * reset realm and EXP, meditation by sneaking still, orbs, death and respawn, pills, spirit
 * stones, technique books, item tooltips and saving across a restart. The helpers read
 * CultivationData from the capability of either the server player or the local client player, so a
 * test can see that both sides agree after a sync. Each test starts its own host in a fresh
 * temporary directory; cultivationKeptAcrossRestart builds a second host on the same directory, so
 * it loads what the first one saved.
 */
package com.jalrolix.anhhungxadieu;

import static org.junit.jupiter.api.Assertions.*;

import com.jalrolix.anhhungxadieu.cultivation.CultivationCapability;
import com.jalrolix.anhhungxadieu.cultivation.CultivationData;
import com.jalrolix.anhhungxadieu.network.ModNetwork;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CultivationTest {
    @TempDir Path dir;

    /**
     * orElseThrow makes a missing capability fail the test with NoSuchElementException instead of
     * yielding an empty value.
     */
    static CultivationData data(Player p) { return CultivationCapability.get(p).orElseThrow(); }

    /**
     * Reads the local client player's copy, which matches the server only once the data has been
     * synced.
     */
    static int clientRealm() { return data(Minecraft.m_91087_().f_91074_).getRealmLevel(); }

    /**
     * Reports whether the progress entry found under anhhungxadieu:realm/realm_<n> is marked done
     * for this player.
     */
    static boolean realmDone(ServerPlayer p, int n) {
        return p.m_8960_().m_135996_(p.f_8924_.m_129889_().m_136041_(
                new ResourceLocation("anhhungxadieu:realm/realm_" + n))).m_8193_();
    }

    static void assertRealm(TestHost t, int realm, int exp) {
        assertEquals(realm, data(t.player()).getRealmLevel());
        assertEquals(exp, data(t.player()).getCultivationExp());
    }

    @Test
    void tutanhShowsAndSetsTheRealm() throws Exception {
        TestHost t = new TestHost(dir);
        // Bare /tutanh shows the status, while 16 and exp 0 are refused by the argument bounds, as
        // the parser messages show: realm 1 to 15, EXP at least 1.
        String out = t.run("/tutanh", "/tutanh 16", "/tutanh exp 0");
        assertTrue(out.contains("Cảnh: §eLuyện Thể §7(§e1/15§7)") && out.contains("Sessions: §e0"), out);
        assertTrue(out.contains("Integer must not be more than 15, found 16"), out);
        assertTrue(out.contains("Integer must not be less than 1, found 0"), out);

        out = t.run("/tutanh 5");
        // Setting realm 5 gives 4000 EXP on the server and realm 5 on the client, and marks realms
        // 1 through 5 done but not 6.
        assertTrue(out.contains("Cảnh giới: [Tiểu Chu Thiên]") && out.contains("(cảnh §e5§7)!"), out);
        assertRealm(t, 5, 4000);
        assertEquals(34f, t.player().m_21233_());
        assertEquals(5, clientRealm());
        assertTrue(realmDone(t.player(), 1) && realmDone(t.player(), 5) && !realmDone(t.player(), 6));

        t.run("/tutanh exp 11000");            // 15000: no pill needed to leave realm 5
        assertRealm(t, 6, 0);
        t.run("/tutanh exp 30000");            // realm 6 needs Kim Đan: the EXP is kept
        assertRealm(t, 6, 30000);
        // max marks every realm up to 15 as done; reset then goes back to realm 1 with 250 EXP.
        t.run("/tutanh max");
        assertTrue(realmDone(t.player(), 15));
        t.run("/tutanh reset");
        assertRealm(t, 1, 250);
        assertEquals(24f, t.player().m_21233_());
        assertEquals(1, clientRealm());

        // Bob is not an operator, so the four changing subcommands fail with the parser's error
        // and only bare /tutanh answers him.
        out = t.run("join Bob", "as Bob", "/tutanh max", "/tutanh 5", "/tutanh exp 5000", "/tutanh reset", "/tutanh");
        // split with limit -1 keeps trailing empty strings, so the piece count minus one equals
        // the number of matches even when the text ends with one.
        assertEquals(4, out.split("Incorrect argument for command", -1).length - 1, out); // Bob is no operator
        assertTrue(out.contains("[Bob] §6[Tu Luyện] §7Cảnh: §eLuyện Thể"), out);
        // t.player() is Bob here, still at realm 1 with 0 EXP.
        assertRealm(t, 1, 0);
    }

    @Test
    void meditationWhileSneakingStill() throws Exception {
        TestHost t = new TestHost(dir);
        // 40 ticks of sneaking still give 1 EXP but do not yet start meditation.
        t.run("give anhhungxadieu:tien_thien_cong_sach", "use", "sneak on", "tick 40");
        assertRealm(t, 1, 1);
        int sent = ModNetwork.CHANNEL.sent;
        t.run("tick 20");                      // third still second: meditation starts
        // Packets sent in the window where meditation starts must outnumber those in the next
        // equal window, which shows an extra packet goes out at the start.
        int startSent = ModNetwork.CHANNEL.sent - sent;
        sent = ModNetwork.CHANNEL.sent;
        t.run("tick 20");
        assertTrue(startSent > ModNetwork.CHANNEL.sent - sent, "the meditation animation is sent");
        assertRealm(t, 1, 11);
        String out = t.run("tick 520");        // second 30
        // At second 30 the chat reports +5 and a total of 141 of the 1200 realm 1 needs, and the
        // client copy shows the same 141.
        assertTrue(out.contains("[Thiền Định] §7+5 luyện công. Tổng: §e141§7/§e1200"), out);
        assertEquals(141, data(Minecraft.m_91087_().f_91074_).getCultivationExp());

        sent = ModNetwork.CHANNEL.sent;
        t.run("sneak off", "tick 20");          // standing up stops the animation
        assertTrue(ModNetwork.CHANNEL.sent > sent);
        // Standing up resets the meditation ticks to 0.
        assertEquals(0, data(t.player()).getMeditationTicks());
        t.run("sneak on", "tick 40");           // starting again takes three still seconds
        // EXP stays at 141 over those 40 ticks.
        assertRealm(t, 1, 141);
    }

    @Test
    void orbsDeathRespawnAndLogin() throws Exception {
        TestHost t = new TestHost(dir);
        t.run("orb 10");
        assertRealm(t, 1, 0);                   // nothing before the book
        t.run("give anhhungxadieu:tien_thien_cong_sach", "use", "orb 10");
        // After the book, orb 10 counts and EXP becomes 51.
        assertRealm(t, 1, 51);
        t.run("/tutanh exp 10");                // sessions are still 0: the EXP must not be wiped
        assertRealm(t, 1, 61);
        // Dying at 61 EXP in realm 1 reports no loss.
        assertFalse(t.run("die").contains("mất"));
        assertRealm(t, 1, 61);

        t.run("/tutanh 3");
        String out = t.run("die");
        // 1125 left after losing 125 means 1250 before the death, so the loss here is a tenth of
        // it; realm and the m_21233_ value of 28 are kept.
        assertTrue(out.contains("Bạn mất §e125 §7điểm luyện công do tử vong!"), out);
        assertRealm(t, 3, 1125);
        assertEquals(28f, t.player().m_21233_());

        // Realm, EXP and the m_21233_ value survive logout and login, and the client again sees
        // realm 3.
        t.run("logout", "login");
        assertRealm(t, 3, 1125);
        assertEquals(28f, t.player().m_21233_());
        assertEquals(3, clientRealm());
    }

    @Test
    void flightFromRealmEleven() throws Exception {
        TestHost t = new TestHost(dir);
        // Realm 11 and a second of ticks bring the flight message and set the ability flag read
        // below; death keeps the flag.
        String out = t.run("/tutanh 11", "tick 20");
        assertTrue(out.contains("Bạn có thể §lBAY"), out);
        assertTrue(t.player().m_150110_().f_35936_);
        t.run("die");
        assertTrue(t.player().m_150110_().f_35936_);
        // Reset to realm 1 clears the flag with a message, and realm 10 does not set it, so 11 is
        // the lowest realm shown to give it.
        out = t.run("/tutanh reset", "tick 20");
        assertTrue(out.contains("mất khả năng bay"), out);
        assertFalse(t.player().m_150110_().f_35936_);
        t.run("/tutanh 10", "tick 20");
        assertFalse(t.player().m_150110_().f_35936_);
    }

    @Test
    void pillsAndBreakthroughPills() throws Exception {
        TestHost t = new TestHost(dir);
        String out = t.run("give anhhungxadieu:tien_thien_cong_sach", "use", "give anhhungxadieu:tien_thien_dan 3", "use");
        // After the book EXP is 1, so one pill makes 251 and 1200 - 251 = 949 are still missing.
        assertTrue(out.contains("+250 luyện công. Còn thiếu §e949"), out);
        t.run("/tutanh exp 900", "use");        // 1401 ≥ 1200
        assertRealm(t, 2, 0);
        // Two of the three pills were used, one for each "use".
        assertEquals(1, t.player().m_21205_().m_41613_());

        // Hồng Đan is refused at realm 2, outside the 10–12 range its tooltip names.
        assertTrue(t.run("give anhhungxadieu:dot_pha_hong_dan", "use").contains("không cần đan dược này"));
        t.run("/tutanh 6");
        // At realm 6 with 7500 EXP the shortfall is 17500, so that breakthrough needs 25000; none
        // of the four pills is used.
        assertTrue(t.run("give anhhungxadieu:dot_pha_kim_dan 4", "use").contains("EXP chưa đủ! Còn thiếu §e17500"));
        out = t.run("/tutanh exp 17500", "give anhhungxadieu:tien_thien_dan", "use");
        assertTrue(out.contains("Cần 6× Đột Phá Kim Đan để đột phá lên §aNội Lực"), out);
        // 7500 + 17500 + 250 from the pill = 25250, yet without six Kim Đan the realm stays 6 and
        // the EXP is kept.
        assertRealm(t, 6, 25250);
        out = t.run("give anhhungxadieu:dot_pha_kim_dan", "use");
        // Four earlier pills plus this one make five, one short of six.
        assertTrue(out.contains("Cần §e6§7 viên. Hiện có §e5§7 viên."), out);
        t.run("give anhhungxadieu:dot_pha_kim_dan", "use");   // six, counted over the inventory
        assertRealm(t, 7, 0);
        // All Kim Đan are used up, summed over every inventory stack.
        assertEquals(0, t.player().m_150109_().f_35974_.stream()
                .filter(s -> s.m_150930_(ForgeRegistries.ITEMS.getValue(new ResourceLocation("anhhungxadieu:dot_pha_kim_dan"))))
                .mapToInt(ItemStack::m_41613_).sum());

        // Realm 10 with enough EXP and two Hồng Đan reaches realm 11 and marks it done.
        t.run("/tutanh 10", "/tutanh exp 100000", "give anhhungxadieu:dot_pha_hong_dan 2", "use");
        assertRealm(t, 11, 0);
        assertTrue(realmDone(t.player(), 11));
        // swap moves the three pills to the off hand and leaves the main hand empty.
        t.run("/tutanh exp 200000", "give anhhungxadieu:dot_pha_hong_dan 3", "swap");
        assertTrue(t.player().m_21205_().m_41619_());
        t.run("use");   // the pills in the off hand
        assertRealm(t, 12, 0);
    }

    @Test
    void spiritStones() throws Exception {
        TestHost t = new TestHost(dir);
        String out = t.run("give anhhungxadieu:linh_thach_ha_pham 2", "use");
        // Spirit stones are refused before the book is learned.
        assertTrue(out.contains("Bạn chưa tu luyện Tiên Thiên Công!"), out);
        t.run("give anhhungxadieu:tien_thien_cong_sach", "use", "/tutanh 6");
        // 7500 is the EXP that /tutanh 6 leaves, as the 17500 shortfall against 25000 also shows.
        int exp = 7500;
        // Each row holds the item suffix, the EXP it adds and its chat text, shortened to one
        // decimal with K or M.
        for (String[] s : new String[][] {{"ha_pham", "1000", "1.0K"}, {"trung_pham", "5000", "5.0K"},
                {"thuong_pham", "20000", "20.0K"}, {"tien_pham", "100000", "100.0K"}, {"than_pham", "100000000", "100.0M"}}) {
            out = t.run("give anhhungxadieu:linh_thach_" + s[0], "use");
            assertTrue(out.contains("§a+" + s[2] + " §7luyện công!"), out);
            exp += Integer.parseInt(s[1]);
            // The realm stays 6 however large the sum grows, since leaving it needs Kim Đan, and
            // each stone is used up; the total of 100133500 stays within int.
            assertRealm(t, 6, exp);
            assertTrue(t.player().m_21205_().m_41619_());
        }
        // The last stone's message names the six Kim Đan needed.
        assertTrue(out.contains("Cần §e6× Kim Đan"), out);
        t.run("/tutanh 2", "give anhhungxadieu:linh_thach_trung_pham", "use");
        assertRealm(t, 3, 0);                   // 600 + 5000 ≥ 2500: no pill needed
        // At the top realm the stone is refused and not used up, so one is left in the hand.
        assertTrue(t.run("/tutanh max", "give anhhungxadieu:linh_thach_ha_pham", "use").contains("Bạn đã đạt đỉnh cảnh giới."));
        assertEquals(1, t.player().m_21205_().m_41613_());
    }

    @Test
    void techniqueBooks() throws Exception {
        TestHost t = new TestHost(dir);
        // Technique books are refused until Tiên Thiên Công is learned.
        assertTrue(t.run("give anhhungxadieu:hang_long_sach", "use").contains("Cần học §eTiên Thiên Công §7trước!"));
        t.run("give anhhungxadieu:tien_thien_cong_sach", "use", "/tutanh 2");
        t.run("give anhhungxadieu:hang_long_sach", "use", "give anhhungxadieu:cuu_am_sach", "use",
                "give anhhungxadieu:cuu_duong_sach", "use");
        ServerPlayer p = t.player();
        // 161 at realm 2 and 321 at realm 4 rise by 80 per realm, matching Hàng Long's Realm×80
        // tooltip: 2 × 80 + 1 and 4 × 80 + 1.
        assertEquals(161.0, p.m_21133_(Attributes.f_22281_), 1e-9);
        // The 30 to 60 part doubles from realm 2 to 4, matching Cửu Âm's Realm×15 tooltip.
        assertEquals(20 + 6 + 30 + 40, p.m_21233_());
        assertTrue(p.m_21023_(MobEffects.f_19607_));
        // Using the books again only reports they are already learned, and the last stack of one
        // is not used up.
        String out = t.run("give anhhungxadieu:hang_long_sach", "use", "give anhhungxadieu:cuu_am_sach", "use",
                "give anhhungxadieu:cuu_duong_sach", "use");
        assertTrue(out.contains("[Hàng Long] §7Bạn đã thành thạo") && out.contains("[Cửu Âm] §7Bạn đã học")
                && out.contains("[Cửu Dương] §7Bạn đã học"), out);
        assertEquals(1, p.m_21205_().m_41613_());
        t.run("/tutanh 4");                      // realm up refreshes the buffs
        assertEquals(321.0, p.m_21133_(Attributes.f_22281_), 1e-9);
        assertEquals(20 + 10 + 60 + 80, p.m_21233_());
    }

    @Test
    void itemTooltips() {
        // Each pair is an item path and a text that at least one of its tooltip lines must
        // contain.
        String[][] expected = {
            {"tien_thien_cong_sach", "Bí Kíp Tiên Thiên Công"}, {"tien_thien_dan", "+250 §7điểm luyện công mỗi viên."},
            {"dot_pha_kim_dan", "Cần §e6 viên"}, {"dot_pha_hong_dan", "(cảnh 10–12)"},
            {"linh_thach_ha_pham", "+§e1.0K"}, {"linh_thach_trung_pham", "≈ 1,000 giây"},
            {"linh_thach_thuong_pham", "+§e20.0K"}, {"linh_thach_tien_pham", "≈ 20,000 giây"},
            {"linh_thach_than_pham", "+§e100.0M"}, {"hang_long_sach", "Realm×80"},
            {"cuu_am_sach", "Realm×15 §7Max HP"}, {"cuu_duong_sach", "Miễn nhiễm lửa"}};
        for (String[] e : expected) {
            List<Component> lines = new ArrayList<>();
            ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("anhhungxadieu", e[0])));
            // The tooltip is built with a null level and TooltipFlag.f_256752_, and its lines are
            // added to the list.
            stack.m_41720_().m_7373_(stack, null, lines, TooltipFlag.f_256752_);
            assertTrue(lines.stream().anyMatch(c -> c.getString().contains(e[1])), e[0] + ": " + lines.stream().map(Component::getString).toList());
        }
    }

    @Test
    void cultivationKeptAcrossRestart() throws Exception {
        TestHost t = new TestHost(dir);
        // stop ends the first host after saving, so the second host on the same directory loads
        // that world.
        t.run("give anhhungxadieu:tien_thien_cong_sach", "use", "/tutanh 4", "/tutanh exp 50",
                "give anhhungxadieu:hang_long_sach", "use", "stop");
        t = new TestHost(dir);
        // 2300 less the 50 added leaves 2250 from /tutanh 4; sessions read 4 after the restart.
        assertRealm(t, 4, 2300);
        assertEquals(4, data(t.player()).getTotalSessions());
        assertEquals(30f, t.player().m_21233_());
        // 321 = 4 × 80 + 1, the same Hàng Long value as at realm 4 in techniqueBooks.
        assertEquals(321.0, t.player().m_21133_(Attributes.f_22281_), 1e-9);
        assertTrue(realmDone(t.player(), 4) && !realmDone(t.player(), 5));
        assertEquals(4, clientRealm());
        assertTrue(t.run("give anhhungxadieu:tien_thien_cong_sach", "use").contains("Cảnh giới hiện tại: [Thông Mạch] §7(Cảnh 4/15)"));
        // The built-in faction list still shows Toàn Chân Giáo after the restart.
        assertTrue(t.run("/thamgia danhsach").contains("§6║ Toàn Chân Giáo §8[§e/thamgia toanchan§8]"));
    }
}
