/*
 * Checks factions through the /thamgia and /taogiao commands: joining and leaving the built-in
 * factions with their attribute bonuses, the change cooldown, creating, listing, showing, kicking
 * from and disbanding player-made factions, command suggestions, and saving across a restart.
 * Server-side FactionData comes from the player's capability, and client() reads the local
 * player's copy to see that changes were synced. Custom factions live in the FactionRegistry of
 * the host's server, which a stopped host writes to world/data for the next host on the same
 * directory to load. Because the cooldown runs on the wall clock, cooldownOver rewinds the saved
 * join time instead of waiting.
 */
package com.jalrolix.anhhungxadieu;

import static org.junit.jupiter.api.Assertions.*;

import com.jalrolix.anhhungxadieu.faction.CustomFactionData;
import com.jalrolix.anhhungxadieu.faction.FactionCapability;
import com.jalrolix.anhhungxadieu.faction.FactionData;
import com.jalrolix.anhhungxadieu.faction.FactionRegistry;
import com.mojang.brigadier.suggestion.Suggestion;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FactionTest {
    /**
     * Id of the modifier through which the test reads a built-in faction's bonus on attribute
     * f_22276_; for daily its amount is 4.
     */
    private static final UUID F_HP = UUID.fromString("c3d4e5f6-3001-3001-3001-000000000001");

    @TempDir Path dir;

    private static FactionData data(ServerPlayer p) { return FactionCapability.get(p).orElseThrow(); }

    private static FactionData client() { return FactionCapability.get(Minecraft.m_91087_().f_91074_).orElseThrow(); }

    /**
     * Reads the value of attribute f_22284_, which the tests compare to the armor bonus of each
     * faction.
     */
    private static double armor(ServerPlayer p) { return p.m_21051_(Attributes.f_22284_).m_22135_(); }

    private static FactionRegistry registry(TestHost t) { return FactionRegistry.get(t.host.server); }

    private static ServerPlayer online(TestHost t, String name) { return t.host.server.m_6846_().m_11255_(name); }

    /** Test-only: moves the player's join time back past the 24 h cooldown (the mod reads the wall clock). */
    private static void cooldownOver(ServerPlayer p) {
        CompoundTag tag = data(p).save();
        // Set back by 24 hours plus one more second, so the cooldown has run out however soon the
        // next command runs; the save and load round trip changes only this key.
        tag.m_128356_("joinTimestamp", System.currentTimeMillis() - 24L * 3600 * 1000 - 1000);
        data(p).load(tag);
    }

    private static List<String> suggest(TestHost t, String input) {
        // Asks the Brigadier dispatcher for completions of the input as the current player's
        // command source; join blocks until the suggestions are ready.
        return t.host.commands.m_82094_().getCompletionSuggestions(input, t.player().m_20203_()).join()
                .getList().stream().map(Suggestion::getText).toList();
    }

    @Test
    void thamgiaShowsJoinsLeavesAndSuggests() throws Exception {
        TestHost t = new TestHost(dir);
        String out = t.run("/thamgia");
        assertTrue(out.contains("[Dev] §7Bạn chưa gia nhập giáo phái nào."), out);
        // With no faction, the list shows six built-in factions, one /thamgia line each.
        assertEquals(6, out.lines().filter(l -> l.contains("§8[§e/thamgia ")).count());

        out = t.run("/thamgia toanchan");
        assertTrue(out.contains("GIA NHẬP GIÁO PHÁI THÀNH CÔNG") && out.contains("Toàn Chân Giáo"), out);
        // Toàn Chân Giáo gives an m_21233_ value of 26 and armor 4, and the first sound played is
        // the join sound.
        assertEquals(26f, t.player().m_21233_());
        assertEquals(4.0, armor(t.player()));
        assertEquals(SoundEvents.f_12496_, t.player().m_9236_().soundsPlayed.get(0).sound());
        assertEquals("toanchan", client().getFactionId());
        assertTrue(t.run("/thamgia").contains("Bạn đang thuộc: §eToàn Chân Giáo"));

        out = t.run("/thamgia roi");
        assertTrue(out.contains("Bạn đã rời §eToàn Chân Giáo"), out);
        // Leaving takes both bonuses away and clears the faction on the client.
        assertEquals(20f, t.player().m_21233_());
        assertEquals(0.0, armor(t.player()));
        assertFalse(client().hasFaction());

        // Dev's cooldown is cleared first because Dev joins Bob's new faction right after.
        cooldownOver(t.player());
        t.run("join Bob", "as Bob", "/taogiao tao thienlong", "as Dev");
        out = t.run("/thamgia danhsach");
        assertEquals(7, out.lines().filter(l -> l.contains("§8[§e/thamgia ")).count());
        // The list grows to seven, with thienlong shown under Bob and 1 member; Dev's joining
        // makes 2.
        assertTrue(out.contains("[§e/thamgia thienlong§8] §7Bang Chủ: §bBob §7(1 tv)"), out);
        assertTrue(t.run("/thamgia thienlong").contains("§7Thành viên: §a2"));
        assertTrue(data(t.player()).isCustomFaction());
        assertTrue(registry(t).getFaction("thienlong").orElseThrow().isMember(t.player().m_20148_()));
        // A custom faction gives no bonus, so the value stays at 20.
        assertEquals(20f, t.player().m_21233_());

        // Suggestions hold both subcommands, the six built-in ids and the custom one; a prefix of
        // t narrows them to the two ids that start with it.
        assertEquals(Set.of("danhsach", "roi", "toanchan", "caibang", "daily", "giangnam", "daohoa", "como", "thienlong"),
                Set.copyOf(suggest(t, "thamgia ")));
        assertEquals(Set.of("toanchan", "thienlong"), Set.copyOf(suggest(t, "thamgia t")));
    }

    @Test
    void thamgiaRefusalsAndCooldown() throws Exception {
        TestHost t = new TestHost(dir);
        String out = t.run("/thamgia nope");
        assertTrue(out.contains("Không tìm thấy giáo phái §e\"nope\""), out);
        assertFalse(data(t.player()).hasFaction());

        // The id is matched without regard to case, so TOANCHAN joins toanchan.
        t.run("/thamgia TOANCHAN");
        assertTrue(t.run("/thamgia toanchan").contains("Bạn đã là thành viên của §eToàn Chân Giáo§7 rồi."));
        out = t.run("/thamgia caibang");
        // Either text is accepted because the wait is measured in wall-clock milliseconds and may
        // already be just under 24 hours when shown.
        assertTrue(out.matches("(?s).*Phải chờ §e(23h 59m|24h 0m) §7nữa mới được đổi phái!.*"), out);
        assertEquals("toanchan", data(t.player()).getFactionId());
        assertEquals(26f, t.player().m_21233_());

        cooldownOver(t.player());
        assertTrue(t.run("/thamgia caibang").contains("Cái Bang"));
        assertEquals("caibang", client().getFactionId());
        // Cái Bang gives 22, no armor and a value of 4 on attribute f_22281_.
        assertEquals(22f, t.player().m_21233_());
        assertEquals(0.0, armor(t.player()));
        assertEquals(4.0, t.player().m_21051_(Attributes.f_22281_).m_22135_());

        out = t.run("/thamgia roi", "/thamgia toanchan", "/taogiao tao thienlong"); // leaving does not end the cooldown
        assertTrue(out.matches("(?s).*Phải chờ §e(23h 59m|24h 0m) §7nữa mới được đổi phái!.*"), out);
        // /taogiao words the same cooldown in giờ and phút instead of h and m.
        assertTrue(out.matches("(?s).*Phải chờ §e(23 giờ 59|24 giờ 0) phút.*"), out);
        assertFalse(data(t.player()).hasFaction());
    }

    @Test
    void taogiaoTaoCreatesFactionWithItsOwner() throws Exception {
        TestHost t = new TestHost(dir);
        // The id is lower-cased to thienlong and the remaining words form the name.
        String out = t.run("/taogiao tao ThienLong Thiên Long Bang");
        assertTrue(out.contains("GIÁO PHÁI THÀNH LẬP!") && out.contains("§7Tên:  §aThiên Long Bang")
                && out.contains("§7ID:   §ethienlong"), out);
        CustomFactionData f = registry(t).getFaction("thienlong").orElseThrow();
        assertEquals("Thiên Long Bang", f.getName());
        assertTrue(f.isOwner(t.player().m_20148_()));
        assertEquals(Set.of(t.player().m_20148_()), f.getMembers());
        assertEquals("thienlong", data(t.player()).getFactionId());
        assertEquals("Thiên Long Bang", client().getFactionName());
        assertTrue(client().isCustomFaction());
    }

    @Test
    void taogiaoTaoRefusals() throws Exception {
        TestHost t = new TestHost(dir);
        // Ids of one letter or with a hyphen, names of 1 or 41 characters, and an id already used
        // by a built-in faction are all refused without creating anything.
        assertTrue(t.run("/taogiao tao a").contains("ID không hợp lệ!"));
        assertTrue(t.run("/taogiao tao thien-long").contains("ID không hợp lệ!"));
        assertTrue(t.run("/taogiao tao thienlong X").contains("Tên phải từ §e2–40 §7ký tự."));
        assertTrue(t.run("/taogiao tao thienlong " + "x".repeat(41)).contains("Tên phải từ §e2–40 §7ký tự."));
        assertTrue(t.run("/taogiao tao toanchan").contains("ID §e\"toanchan\"§7 đã tồn tại."));
        assertTrue(registry(t).allFactions().isEmpty());
        assertFalse(data(t.player()).hasFaction());

        // A 40-character name is the longest allowed; the repeated id is caught whatever its case,
        // and an owner cannot create a second faction.
        t.run("/taogiao tao thienlong " + "x".repeat(40));
        assertTrue(t.run("/taogiao tao THIENLONG").contains("ID §e\"thienlong\"§7 đã tồn tại."));
        assertTrue(t.run("/taogiao tao caibang2").contains("Bạn đã là Bang Chủ của một giáo phái."));

        t.run("join Bob", "as Bob", "/thamgia thienlong");
        String out = t.run("/taogiao tao hoason");
        // t.player() is Bob, who just joined thienlong, so he waits out the cooldown before
        // creating one too.
        assertTrue(out.matches("(?s).*Phải chờ §e(23 giờ 59|24 giờ 0) phút.*"), out);
        assertEquals(1, registry(t).allFactions().size());
        cooldownOver(t.player());
        t.run("/taogiao tao hoason");
        assertEquals(Set.of(t.player().m_20148_()), registry(t).getFaction("hoason").orElseThrow().getMembers());
        // Creating hoason takes Bob out of thienlong, which goes back to its one member.
        assertEquals(1, registry(t).getFaction("thienlong").orElseThrow().getMemberCount());
        assertEquals("hoason", data(t.player()).getFactionId());
    }

    @Test
    void taogiaoDanhsachAndThongtin() throws Exception {
        TestHost t = new TestHost(dir);
        assertTrue(t.run("/taogiao danhsach").contains("Chưa có giáo phái tự tạo nào. Dùng §e/taogiao tao <id> <ten>"));
        t.run("/taogiao tao thienlong Thiên Long Bang");
        String out = t.run("/taogiao danhsach");
        assertTrue(out.contains("§eThiên Long Bang §8[§7thienlong§8] §7Bang Chủ: §bDev §7(1 thành viên)"), out);
        // The lookup ignores case, and the founding time is shown as dd/MM/yyyy HH:mm.
        out = t.run("/taogiao thongtin ThienLong");
        assertTrue(out.contains("Tên:      §eThiên Long Bang") && out.contains("Bang Chủ: §bDev")
                && out.contains("Thành viên: §a1") && out.matches("(?s).*Thành lập: §7\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d.*"), out);
        assertTrue(t.run("/taogiao thongtin nope").contains("Không tìm thấy giáo phái §e\"nope\""));
    }

    @Test
    void kickRemovesAnOnlineMemberAndXoaDisbands() throws Exception {
        TestHost t = new TestHost(dir);
        t.run("/taogiao tao thienlong", "join Bob", "as Bob", "/thamgia thienlong", "join Carl", "as Carl", "/thamgia toanchan");
        ServerPlayer bob = online(t, "Bob"), carl = online(t, "Carl");
        // The kick matches the lower-case name and tells both the kicked member and the owner.
        String out = t.run("as Dev", "/taogiao kick bob");
        assertTrue(out.contains("[Bob] §c[Giáo Phái] §7Bạn đã bị đuổi khỏi §ethienlong") && out.contains("[Dev] §6[Tạo Giáo] §7Đã đuổi §ebob"), out);
        assertFalse(data(bob).hasFaction());
        assertEquals(1, registry(t).getFaction("thienlong").orElseThrow().getMemberCount());

        cooldownOver(bob); // a kicked member waits out the cooldown too
        t.run("as Bob", "/thamgia thienlong", "as Dev");
        out = t.run("/taogiao xoa");
        // Disbanding tells each online member and clears the faction for every member, while Carl,
        // in a built-in faction, keeps it and its bonus.
        assertTrue(out.contains("[Bob] §c[Giáo Phái] §7Giáo phái §ethienlong§7 đã bị giải tán!")
                && out.contains("[Dev] §6[Tạo Giáo] §7Giáo phái §ethienlong§7 đã được giải tán."), out);
        assertFalse(data(bob).hasFaction());
        assertFalse(data(t.player()).hasFaction());
        assertFalse(client().hasFaction());
        assertTrue(registry(t).allFactions().isEmpty());
        assertEquals("toanchan", data(carl).getFactionId());
        assertEquals(26f, carl.m_21233_());
    }

    @Test
    void kickRefusals() throws Exception {
        TestHost t = new TestHost(dir);
        t.run("join Bob", "join Carl", "as Carl", "/thamgia toanchan", "as Bob");
        assertTrue(t.run("/taogiao kick Dev").contains("Bạn không phải Bang Chủ của giáo phái nào."));
        assertTrue(t.run("/taogiao xoa").contains("Bạn không phải Bang Chủ của giáo phái tự tạo nào."));
        t.run("/taogiao tao thienlong");
        // The kick target must be online, may not be the owner, and must belong to the owner's
        // faction.
        assertTrue(t.run("/taogiao kick Zed").contains("Không tìm thấy người chơi §e\"Zed\"§c (phải online)."));
        assertTrue(t.run("/taogiao kick Bob").contains("Không thể kick chính mình."));
        assertTrue(t.run("/taogiao kick Carl").contains("§eCarl§7 không phải thành viên giáo phái."));
        assertEquals("toanchan", data(online(t, "Carl")).getFactionId());
        assertEquals(1, registry(t).getFaction("thienlong").orElseThrow().getMemberCount());
    }

    @Test
    void customFactionsKeptAcrossRestart() throws Exception {
        TestHost t = new TestHost(dir);
        t.run("/taogiao tao thienlong Thiên Long Bang", "join Bob", "as Bob", "/thamgia thienlong");
        // The creation time and member set are kept to compare with what the next host loads.
        long created = registry(t).getFaction("thienlong").orElseThrow().getCreatedAt();
        Set<UUID> members = Set.of(t.player().m_20148_(), online(t, "Dev").m_20148_());
        t.run("stop");
        // stop writes the registry to world/data under DATA_NAME with the .dat extension.
        assertTrue(Files.exists(dir.resolve("world/data/" + FactionRegistry.DATA_NAME + ".dat")));

        TestHost again = new TestHost(dir);
        CustomFactionData f = registry(again).getFaction("thienlong").orElseThrow();
        assertEquals("Thiên Long Bang", f.getName());
        assertEquals("Dev", f.getOwnerName());
        // The owner is matched by UUID after the reload, and the first player keeps thienlong.
        assertTrue(f.isOwner(again.player().m_20148_()));
        assertEquals(members, f.getMembers());
        assertEquals(created, f.getCreatedAt());
        assertEquals("thienlong", data(again.player()).getFactionId());
        assertTrue(again.run("/taogiao danhsach").contains("(2 thành viên)"));
    }

    @Test
    void customFactionShownOnHudAfterRestart() throws Exception {
        // The first host creates the faction and stops in one run, so the second host starts from
        // that saved world.
        new TestHost(dir).run("/taogiao tao cuulong Cửu Long Bang", "stop");
        TestHost again = new TestHost(dir);
        Thread.sleep(1100); // the HUD reads the capabilities at most once a second
        String hud = again.run("hud");
        assertTrue(hud.contains("hud:   §lCửu Long Bang"), hud);
    }

    @Test
    void builtInBonusesBackOnRespawnAndLogin() throws Exception {
        TestHost t = new TestHost(dir);
        t.run("/thamgia daily", "die");
        // After death the daily HP modifier is back at 4 and armor at 2, and both return again
        // after logging out and in, along with the synced id and name.
        assertEquals(4.0, t.player().m_21051_(Attributes.f_22276_).m_22111_(F_HP).m_22218_());
        assertEquals(2.0, armor(t.player()));
        assertEquals("daily", data(t.player()).getFactionId());

        t.run("logout", "login");
        assertEquals(2.0, armor(t.player()));
        assertEquals(4.0, t.player().m_21051_(Attributes.f_22276_).m_22111_(F_HP).m_22218_());
        assertEquals("daily", client().getFactionId());
        assertEquals("Đại Lý Đoàn Thị", client().getFactionName());
    }
}
