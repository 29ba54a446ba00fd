/*
 * Drives client-side behaviour through TestHost, whose run method takes scripted actions such as
 * "key 9", "attack Zom", "hud" or "click 3" and returns their output text, so most checks are
 * substring matches in which the § colour codes are part of the expected text. The tests cover the
 * registered key mappings, the haki keys and their effect on hits, the HUD lines, the music
 * selection screen and the animation layers kept per player. JUnit gives each test a fresh
 * temporary directory, and the haki tests build their host through host() so that static haki
 * flags from an earlier test do not carry over.
 */
package com.jalrolix.anhhungxadieu;

import static org.junit.jupiter.api.Assertions.*;

import com.jalrolix.anhhungxadieu.client.AHXDAnimations;
import com.jalrolix.anhhungxadieu.client.MusicSelectScreen;
import com.jalrolix.anhhungxadieu.haki.HakiClientState;

import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Mob;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientTest {
    @TempDir Path dir;

    /** A host whose player starts with no haki state left by an earlier host in this JVM (logout clears it). */
    private TestHost host() throws Exception {
        TestHost t = new TestHost(dir);
        t.run("logout", "login");
        return t;
    }

    @Test
    void fiveKeyMappingsRegisteredWithDefaultKeys() throws Exception {
        TestHost t = new TestHost(dir);
        // Collectors.toMap throws IllegalStateException on a duplicate key, so two mappings with
        // the same m_90860_ value would fail the test before the comparison is reached.
        Map<String, Integer> keys = t.host.keyMappings.stream().collect(Collectors.toMap(KeyMapping::m_90860_, KeyMapping::getKeyCode));
        // Map equality demands exactly these five entries and no others; each expected code is the
        // character value of the digit, e.g. (int) '9' is 57.
        assertEquals(Map.of("key.anhhungxadieu.vu_trang", (int) '9', "key.anhhungxadieu.hac_thiem", (int) '8',
                "key.anhhungxadieu.quan_sat", (int) '7', "key.anhhungxadieu.chon_bai", (int) '2',
                "key.anhhungxadieu.phat_nhac", (int) '3'), keys);
    }

    @Test
    void hakiKeysToggleStrikeAndDoubleHits() throws Exception {
        TestHost t = host();
        t.run("spawn Zom 1000 3", "attack Zom");
        Mob zom = t.host.mob("Zom");
        // The damage of one plain attack with haki off, measured from the starting 1000; it is the
        // baseline the doubled hit is compared against.
        float hit = 1000 - zom.m_21223_();

        // Counts the sounds played so far, so the index used just below picks the first sound
        // played by the toggle itself.
        int sounds = t.player().m_9236_().soundsPlayed.size();
        assertTrue(t.run("key 9").contains("[Haki Vũ Trang] §cBẬT"));
        assertEquals(SoundEvents.f_11668_, t.player().m_9236_().soundsPlayed.get(sounds).sound());
        assertTrue(HakiClientState.vuTrangOn);
        float before = zom.m_21223_();
        t.run("attack Zom");
        // With Vũ Trang on, one attack must remove exactly twice the baseline, within 0.01.
        assertEquals(2 * hit, before - zom.m_21223_(), 0.01f);
        assertTrue(t.run("key 9").contains("[Haki Vũ Trang] §7TẮT."));
        assertFalse(HakiClientState.vuTrangOn);

        assertTrue(t.run("key 7").contains("[Haki Quan Sát] §aBẬT"));
        assertTrue(HakiClientState.quanSatOn);
        t.run("key 7");
        assertFalse(HakiClientState.quanSatOn);

        before = zom.m_21223_();
        // The message shows half of the target's current value cast to int, e.g. a target at 801
        // shows 400; the next check lets the target end at that half or lower.
        assertTrue(t.run("key 8").contains("[Hắc Thiểm] §7Gây §c" + (int) (before / 2)));
        assertTrue(zom.m_21223_() <= before / 2);
        // More than 29 000 ms left right after the cast shows the client started a cooldown of
        // about 30 seconds.
        assertTrue(HakiClientState.hacThiemCdRemainingMs() > 29_000);
    }

    @Test
    void hacThiemRefusals() throws Exception {
        TestHost t = host();
        t.run("spawn Far 100 9");
        // Far, spawned with 9 as its third argument instead of the 3 used elsewhere, is not taken
        // as a target, and its 100 stays untouched.
        assertTrue(t.run("key 8").contains("[Hắc Thiểm] §7Không có mục tiêu."));
        assertEquals(100f, t.host.mob("Far").m_21223_());
        t.run("spawn Near 1000 3");
        // The refusal must not have started the cooldown: the next cast works at once and deals
        // half of Near's 1000, that is 500.
        assertTrue(t.run("key 8").contains("Gây §c500 "), "no cooldown was spent by the refusal");
        float struck = t.host.mob("Near").m_21223_();
        // Accepts either 30 or 31 seconds left, so the check does not hang on the exact time
        // between the two casts; the cast on cooldown leaves both targets as they were.
        assertTrue(t.run("key 8").matches("(?s).*\\[Hắc Thiểm\\] §7Hồi chiêu: §e3[01] §7giây.*"));
        assertEquals(struck, t.host.mob("Near").m_21223_());
        assertEquals(100f, t.host.mob("Far").m_21223_());
    }

    @Test
    void hudShowsRealmExpBarFactionAndHaki() throws Exception {
        TestHost t = host();
        // The book, 600 EXP, Toàn Chân Giáo and Vũ Trang are all set up before the single HUD
        // read.
        t.run("give anhhungxadieu:tien_thien_cong_sach", "use", "/tutanh exp 600", "/thamgia toanchan", "key 9");
        Thread.sleep(1100); // the HUD reads the capabilities at most once a second
        String hud = t.run("hud");
        assertTrue(hud.contains("hud:   §lLuyện Thể"), hud);
        // EXP 601/1200 of the 78-wide bar: 39 filled, both halves opaque
        assertTrue(hud.contains("hud: fill 13,32 91,36 #66333333"), hud);
        // This fill starts at 32 and ends at 52, which is 13 + 39, the end of the filled part of
        // the bar.
        assertTrue(hud.contains("hud: fill 32,32 52,36 #FF"), hud);
        assertTrue(hud.contains("hud:   §lToàn Chân Giáo"), hud);
        assertTrue(hud.contains("hud: §c⚔ Vũ Trang §l[ON]"), hud);
        // Hắc Thiểm has not been cast in this test, so no HUD line names it.
        assertFalse(hud.contains("Hắc Thiểm"), hud);

        t.run("key 9");
        assertFalse(t.run("hud").contains("Vũ Trang"));
    }

    @Test
    void musicScreenSelectsPlaysAndStops() throws Exception {
        TestHost t = new TestHost(dir);
        Minecraft mc = Minecraft.m_91087_();
        t.run("key 2");
        assertInstanceOf(MusicSelectScreen.class, mc.f_91080_);
        String screen = t.run("hud");
        // Counts the screen's entries by their prefixes: unselected tracks, the selected track
        // marked ▶, and the Đóng entry, 15 in all.
        assertEquals(15, screen.lines().filter(l -> l.startsWith("hud: §7   §f") || l.startsWith("hud: §a▶ §f") || l.equals("hud: §cĐóng")).count());

        assertTrue(t.run("click 3", "hud").contains("hud: §a▶ §fX COOL"));
        // Clicking entry 14 closes the screen, so the screen field that held MusicSelectScreen
        // becomes null.
        t.run("click 14");
        assertNull(mc.f_91080_);

        // Key 3 toggles playback: the first press plays the selected track, whose sound location
        // carries its id, and the second press stops it and empties the playing list.
        assertTrue(t.run("key 3").contains("[client] §6♪ §eĐang phát: §fX COOL"));
        assertEquals("anhhungxadieu:music_disc.x_cool", mc.m_91106_().playing.get(0).getLocation().toString());
        assertTrue(t.run("key 3").contains("[client] §7[Nhạc] §cĐã dừng phát nhạc."));
        assertTrue(mc.m_91106_().playing.isEmpty());
    }

    @Test
    void castAndMeditationPlayOnLayersAndStop() throws Exception {
        TestHost t = new TestHost(dir);
        Minecraft mc = Minecraft.m_91087_();
        // Learns nhat_duong_chi through /chieuphap and casts it; the local player's layer then
        // plays the animation with the same name.
        t.run("spawn Zom 100000 3", "/chieuphap lay nhat_duong_chi", "use", "cast identity");
        assertEquals("nhat_duong_chi", playing(mc.f_91074_));

        // Both players learn the book and sneak; 60 ticks give them the still time meditation
        // needs before it starts.
        t.run("give anhhungxadieu:tien_thien_cong_sach", "use", "sneak on", "join Bob", "as Bob",
                "give anhhungxadieu:tien_thien_cong_sach", "use", "sneak on", "tick 60");
        // After "as Bob", t.player() is Bob's server player, and his UUID finds the matching
        // client-side entity.
        AbstractClientPlayer bob = (AbstractClientPlayer) mc.f_91073_.m_46003_(t.player().m_20148_());
        assertEquals("tu_luyen_thien_dinh", playing(mc.f_91074_));
        assertEquals("tu_luyen_thien_dinh", playing(bob));

        // "as Dev" switches back to the first player; once both stop sneaking, 20 ticks later
        // neither layer holds an animation.
        t.run("sneak off", "as Dev", "sneak off", "tick 20");
        assertNull(playing(mc.f_91074_));
        assertNull(playing(bob));

        t.run("as Bob", "logout");
        // Bob's logout removes only his entry from the static LAYERS map, while the local player's
        // entry stays.
        assertFalse(layers().containsKey(bob.m_20148_()));
        assertTrue(layers().containsKey(mc.f_91074_.m_20148_()));
    }

    /**
     * Returns the name of the keyframe animation on the player's LAYER_KEY layer, or null when the
     * layer holds nothing or an animation of another kind.
     */
    private static String playing(AbstractClientPlayer p) {
        var layer = (ModifierLayer<?>) PlayerAnimationFactory.ANIMATION_DATA_FACTORY.getLayer(p, AHXDAnimations.LAYER_KEY);
        return layer.getAnimation() instanceof KeyframeAnimationPlayer k ? k.getData().getName() : null;
    }

    @SuppressWarnings("unchecked")
    private static Map<UUID, ?> layers() throws Exception {
        Field f = AHXDAnimations.class.getDeclaredField("LAYERS");
        f.setAccessible(true);
        return (Map<UUID, ?>) f.get(null);
    }
}
