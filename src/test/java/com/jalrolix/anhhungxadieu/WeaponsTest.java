/*
 * Exercises the mod's items through the in-process host. It covers the five weapons' main-hand
 * attributes, their shared renderers and GeckoLib assets, and their damage and crits on spawned
 * mobs. It also covers the fourteen music discs, the creative tab order, language keys and item
 * models, and how often dungeon chest loot gains the book. Helpers give each weapon a fresh host
 * in its own subfolder, attack freshly named mobs while capturing the animation trigger each
 * attack sends, and read assets from the test classpath. Random outcomes such as crits and loot
 * are checked against loose bounds over many tries.
 */
package com.jalrolix.anhhungxadieu;

import static org.junit.jupiter.api.Assertions.*;

import com.jalrolix.anhhungxadieu.client.renderer.AHXDWeaponRenderer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.RecordItem;
import net.minecraft.core.registries.Registries;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.network.GeckoLibNetwork;

class WeaponsTest {
    @TempDir Path dir;

    static Item item(String id) { return ForgeRegistries.ITEMS.getValue(new ResourceLocation(AHXDMod.MOD_ID, id)); }

    /**
     * Resolves to assets/<namespace>/<path> on the classpath and is true only for an existing,
     * non-empty file; a missing file gives false rather than an exception.
     */
    static boolean resource(ResourceLocation rl) throws Exception {
        try (InputStream in = WeaponsTest.class.getClassLoader().getResourceAsStream("assets/" + rl.m_135827_() + "/" + rl.m_135815_())) {
            return in != null && in.readAllBytes().length > 0;
        }
    }

    /**
     * A missing asset leaves in null, so readAllBytes throws and the test fails there.
     */
    static JsonObject json(String path) throws Exception {
        try (InputStream in = WeaponsTest.class.getResourceAsStream("/assets/anhhungxadieu/" + path)) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    @Test
    void weaponsGiveTheirModifiersInTheMainHandAndHaveTheirRenderer() throws Exception {
        TestHost t = new TestHost(dir);
        // id, attack damage (base 1 + sword + tier), attack speed (4 + offset), reach (3 + bonus)
        Object[][] weapons = {{"kiem_thuong", 250.0, 1.6, 6.5}, {"thiet_kiem", 652.0, 1.8, 6.5},
                {"bao_kiem", 1004.0, 1.7, 6.5}, {"da_cau_bong", 2048.0, 2.0, 6.5}, {"me_may_beo", 250.0, 2.2, 10.0}};
        // Attributes are read right after each give, so each row expects only that weapon's
        // values; the diamond at the end must bring them back to base 1 damage and 3 reach.
        for (Object[] w : weapons) {
            t.run("give anhhungxadieu:" + w[0]);
            assertEquals((double) w[1], t.player().m_21133_(Attributes.f_22281_), 1e-4, w[0] + " damage");
            assertEquals((double) w[2], t.player().m_21133_(Attributes.f_22283_), 1e-4, w[0] + " speed");
            assertEquals((double) w[3], t.player().m_21133_(ForgeMod.ENTITY_REACH.get()), 1e-4, w[0] + " reach");
            Object r = IClientItemExtensions.of(item((String) w[0])).getCustomRenderer();
            AHXDWeaponRenderer<?> renderer = assertInstanceOf(AHXDWeaponRenderer.class, r);
            // The renderer must be built once and reused, so a second lookup returns the same
            // instance.
            assertSame(renderer, IClientItemExtensions.of(item((String) w[0])).getCustomRenderer());
            // The geo path nests item twice, e.g.
            // anhhungxadieu:geo/item/item/kiem_thuong.geo.json, which resource() then looks for
            // under assets/anhhungxadieu/. The null argument means the model paths must resolve
            // without an item instance.
            assertEquals("anhhungxadieu:geo/item/item/" + w[0] + ".geo.json", renderer.getGeoModel().getModelResource(null).toString());
            assertTrue(resource(renderer.getGeoModel().getModelResource(null)));
            assertTrue(resource(renderer.getGeoModel().getAnimationResource(null)));
            assertTrue(resource(renderer.getGeoModel().getTextureResource(null)));
        }
        t.run("give minecraft:diamond");
        assertEquals(1.0, t.player().m_21133_(Attributes.f_22281_), 1e-4);
        assertEquals(3.0, t.player().m_21133_(ForgeMod.ENTITY_REACH.get()), 1e-4);
    }

    /** Each attack on a new mob (1024 health, max health's cap) 2 blocks ahead; returns the attacks that crit. */
    static List<Integer> attackNew(TestHost t, int n) {
        List<Integer> crits = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // The trigger count is taken before the attack so the test can demand exactly one new
            // trigger per attack; that trigger's animation name is what tells a crit from a normal
            // hit.
            int from = GeckoLibNetwork.TRIGGERS.size();
            // Each round spawns a new mob named m0, m1, and so on, so no mob is hit twice and its
            // remaining health shows one attack alone.
            t.run("spawn m" + i + " 1024", "attack m" + i);
            GeckoLibNetwork.Trigger sent = GeckoLibNetwork.TRIGGERS.get(from);
            assertEquals(from + 1, GeckoLibNetwork.TRIGGERS.size());
            assertEquals("weapon_ctrl", sent.controller());
            assertEquals(t.player().m_20148_(), sent.entity());
            if (sent.animation().equals("crit")) crits.add(i);
            else assertEquals("attack", sent.animation());
        }
        return crits;
    }

    static float hp(TestHost t, String mob) { return t.host.mob(mob).m_21223_(); }

    /**
     * Each weapon gets its own subfolder of the temp dir, so its host starts on a separate game
     * folder and mob names from earlier weapons don't clash.
     */
    TestHost holding(String weapon) throws Exception {
        TestHost t = new TestHost(dir.resolve(weapon));
        t.run("give anhhungxadieu:" + weapon);
        return t;
    }

    @Test
    void attackRunsTheWeaponsHurtEnemy() throws Exception {
        TestHost t = holding("kiem_thuong");
        List<Integer> crits = attackNew(t, 200);
        // This is a loose band: some crits must occur, but fewer than 30 of 200 attacks.
        assertTrue(crits.size() > 0 && crits.size() < 30, "crits " + crits);
        // every player hit carries the realm-1 bonus of +100 (CultivationDamageHandler), the crit's extra hit too
        for (int i = 0; i < 200; i++) assertEquals(crits.contains(i) ? 1024 - 350 - 225 : 1024 - 350, hp(t, "m" + i));

        t = holding("thiet_kiem");
        // thiet_kiem never crits in three attacks, yet m0 loses 752 (652 + 100) plus a further
        // 130, leaving 142.
        assertEquals(List.of(), attackNew(t, 3));
        assertEquals(1024 - 752 - 130, hp(t, "m0"));

        t = holding("bao_kiem");
        crits = attackNew(t, 100);
        assertTrue(crits.size() > 0 && crits.size() < 40, "crits " + crits);
        // Every bao_kiem target ends at 0 health, crit or not, since 1004 + 100 already exceeds
        // the 1024 it spawned with.
        for (int i = 0; i < 100; i++) assertEquals(0, hp(t, "m" + i));

        // the sweep hits b (1 block beside the target) with 400 and pushes it away; "far" is out of its reach
        t = holding("da_cau_bong");
        t.run("spawn b 1024 3", "spawn far 1024 6");
        // Sounds are counted from here, so each crit must add exactly one played sound and normal
        // hits must add none.
        int sounds = t.player().m_9236_().soundsPlayed.size();
        crits = attackNew(t, 50);
        assertTrue(crits.size() > 0 && crits.size() < 30, "crits " + crits);
        assertEquals(crits.size(), t.player().m_9236_().soundsPlayed.size() - sounds);
        assertTrue(t.host.mob("m0").isDeadFlag() && t.host.mob("b").isDeadFlag());
        // A velocity length above 1 on b is the evidence that the sweep pushed it.
        assertTrue(t.host.mob("b").m_20184_().m_82553_() > 1.0);
        assertEquals(1024f, hp(t, "far"));

        // everything living within 7 of the player dies, the player and "far" excepted; always a crit
        t = holding("me_may_beo");
        t.run("spawn a 1024", "spawn b 1024 4", "spawn far 1024 8");
        int from = GeckoLibNetwork.TRIGGERS.size();
        String out = t.run("attack a");
        // The count of 2 in the message is a and b; far is outside the radius, and the player is
        // excluded, as its untouched 20 health confirms.
        assertTrue(out.contains("§e[Mẹ Mày Béo] §c§lCRIT! §7×§e2 §7kẻ nhận damage!"), out);
        assertEquals("crit", GeckoLibNetwork.TRIGGERS.get(from).animation());
        assertTrue(t.host.mob("a").isDeadFlag() && t.host.mob("b").isDeadFlag());
        assertEquals(1024f, hp(t, "far"));
        assertEquals(20f, t.player().m_21223_());
    }

    @Test
    void musicDiscsHaveTheirSoundsComparatorValuesAndLengths() throws Exception {
        new TestHost(dir);
        Object[][] discs = {{"tram_cam_tinh_duc", 11, 9600}, {"do_ta_khong_do_tay", 13, 5400}, {"tuyen_ngon_doc_lap", 5, 18000},
                {"x_cool", 11, 7200}, {"an_do_mixi", 13, 6600}, {"mat_tich", 11, 14000}, {"ke_thu", 13, 12200},
                {"de_quen", 11, 9100}, {"ai_dua_em_ve", 13, 12200}, {"hikari", 5, 4800}, {"yueshi", 5, 4600},
                {"tam_long_cuu_long", 11, 18700}, {"banhtidao", 13, 2700}, {"chuyen_kenh", 11, 15500}};
        String sounds = new String(WeaponsTest.class.getResourceAsStream("/assets/anhhungxadieu/sounds.json").readAllBytes());
        for (Object[] d : discs) {
            RecordItem disc = assertInstanceOf(RecordItem.class, item("music_disc_" + d[0]));
            assertEquals("anhhungxadieu:music_disc." + d[0], disc.getSound().m_11660_().toString());
            // The disc's sound must be the very instance registered under its id, not an equal
            // copy.
            assertSame(disc.getSound(), ForgeRegistries.SOUND_EVENTS.getValue(disc.getSound().m_11660_()));
            // The second and third columns are checked against the disc's comparator value and
            // length, in that order.
            assertEquals(d[1], disc.m_43049_());
            assertEquals(d[2], disc.m_43051_());
            // This matches the exact pretty-printed layout of sounds.json (two-space indents and
            // newlines), so reformatting that file fails the test even if its content is
            // unchanged.
            assertTrue(sounds.contains("\"music_disc." + d[0] + "\": {\n    \"sounds\": [\n      {\n        \"name\": \"anhhungxadieu:music/" + d[0] + "\""), (String) d[0]);
            assertTrue(resource(new ResourceLocation(AHXDMod.MOD_ID, "sounds/music/" + d[0] + ".ogg")));
        }
    }

    @Test
    void creativeTabListsItsItemsInOrder() throws Exception {
        new TestHost(dir);
        CreativeModeTab tab = (CreativeModeTab) ForgeRegistries.get(Registries.f_279569_).getValue(new ResourceLocation(AHXDMod.MOD_ID, "main"));
        List<String> ids = tab.getDisplayItems().stream().map(s -> ForgeRegistries.ITEMS.getKey(s.m_41720_()).m_135815_()).toList();
        assertEquals(List.of("tien_thien_cong_sach", "tien_thien_dan", "dot_pha_kim_dan", "dot_pha_hong_dan",
                "kiem_thuong", "thiet_kiem", "bao_kiem", "da_cau_bong", "me_may_beo",
                "linh_thach_ha_pham", "linh_thach_trung_pham", "linh_thach_thuong_pham", "linh_thach_tien_pham", "linh_thach_than_pham",
                "hang_long_sach", "cuu_am_sach", "cuu_duong_sach",
                "music_disc_tram_cam_tinh_duc", "music_disc_do_ta_khong_do_tay", "music_disc_tuyen_ngon_doc_lap", "music_disc_x_cool",
                "music_disc_an_do_mixi", "music_disc_mat_tich", "music_disc_ke_thu", "music_disc_de_quen", "music_disc_ai_dua_em_ve",
                "music_disc_hikari", "music_disc_yueshi", "music_disc_tam_long_cuu_long", "music_disc_banhtidao",
                "music_disc_chuyen_kenh"), ids);
        assertEquals(item("tien_thien_cong_sach"), tab.m_40787_().m_41720_());
    }

    @Test
    void everyItemHasItsModelAndItsNamesInTheLanguageFile() throws Exception {
        TestHost t = new TestHost(dir);
        JsonObject lang = json("lang/en_us.json");
        assertTrue(lang.has("itemGroup.anhhungxadieu") && lang.has("key.category.anhhungxadieu"));
        // Every key mapping the host registered must have its name key in en_us.json.
        for (KeyMapping key : t.host.keyMappings) assertTrue(lang.has(key.m_90860_()), key.m_90860_());
        List<ResourceLocation> ids = ForgeRegistries.ITEMS.getKeys().stream().filter(id -> id.m_135827_().equals(AHXDMod.MOD_ID)).toList();
        assertEquals(31, ids.size());
        for (ResourceLocation id : ids) {
            String name = "item.anhhungxadieu." + id.m_135815_();
            // Every mod item needs a name entry, and music discs also need a .desc entry.
            assertTrue(lang.has(name) && (!(item(id.m_135815_()) instanceof RecordItem) || lang.has(name + ".desc")), name);
            JsonObject model = json("models/item/" + id.m_135815_() + ".json");
            // GeoItems must use the builtin/entity parent. Other items need the PNG named by
            // layer0, and only its path is kept, so a layer0 of anhhungxadieu:item/x is looked up
            // at assets/anhhungxadieu/textures/item/x.png.
            if (item(id.m_135815_()) instanceof GeoItem) assertEquals("builtin/entity", model.get("parent").getAsString());
            else assertTrue(resource(new ResourceLocation(AHXDMod.MOD_ID, "textures/"
                    + new ResourceLocation(model.getAsJsonObject("textures").get("layer0").getAsString()).m_135815_() + ".png")), name);
        }
    }

    @Test
    void chestLootGetsTheBookAboutOneTimeInFourNeverTwice() throws Exception {
        TestHost t = new TestHost(dir);
        String book = "anhhungxadieu:tien_thien_cong_sach x1";
        int got = 0;
        // Each roll is given a diamond, and any roll without the book must print the diamond
        // alone, so the book is the only thing the mod ever adds.
        for (int i = 0; i < 400; i++) {
            String out = t.run("loot minecraft:chests/simple_dungeon minecraft:diamond");
            if (out.contains(book)) got++;
            else assertEquals("loot minecraft:chests/simple_dungeon: [minecraft:diamond x1]\n", out);
        }
        // With 400 rolls, about one in four would be 100 books, and the 60 to 140 band allows for
        // chance.
        assertTrue(got > 60 && got < 140, "books " + got);
        // Over 40 tries, a roll that already holds the book never shows a second copy. The zombie
        // table and the mod-namespaced simple_dungeon table never gain the book.
        for (int i = 0; i < 40; i++) {
            assertEquals("loot minecraft:chests/village/village_weaponsmith: [" + book + "]\n",
                    t.run("loot minecraft:chests/village/village_weaponsmith anhhungxadieu:tien_thien_cong_sach"));
            assertEquals("loot minecraft:entities/zombie: []\n", t.run("loot minecraft:entities/zombie"));
            assertEquals("loot anhhungxadieu:chests/simple_dungeon: []\n", t.run("loot anhhungxadieu:chests/simple_dungeon"));
        }
    }
}
