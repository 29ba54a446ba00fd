/*
 * Checks that starting the in-process host on a temporary game folder loads the mod. It verifies
 * the start log lines, a single GeckoLib initialisation, the mod's registered items, sounds,
 * creative tab and loot modifier serializer, and that a config value edited on disk is read after
 * a restart. Further tests check that a fresh player has both capabilities at their starting
 * values, and that using the book item unlocks cultivation and refuses a second use.
 */
package com.jalrolix.anhhungxadieu;

import static org.junit.jupiter.api.Assertions.*;

import com.jalrolix.anhhungxadieu.config.AHXDConfig;
import com.jalrolix.anhhungxadieu.cultivation.CultivationCapability;
import com.jalrolix.anhhungxadieu.cultivation.CultivationData;
import com.jalrolix.anhhungxadieu.faction.FactionCapability;
import com.jalrolix.anhhungxadieu.faction.FactionData;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import software.bernie.geckolib.GeckoLib;

class StartTest {
    @TempDir Path dir;

    @Test
    void startLoadsTheModAndItsConfig() throws Exception {
        // The counter is static and shared by every test in the JVM, so it is read before this
        // start and compared after it rather than against a fixed number.
        int geckoCalls = GeckoLib.initializeCalls;
        TestHost t = new TestHost(dir);
        assertTrue(t.all().contains("Khởi tạo thành công"));
        assertTrue(t.all().contains("Config đã tải"));
        assertEquals(geckoCalls + 1, GeckoLib.initializeCalls);
        // Only ids in the mod's namespace are counted. The 31 items match the creative tab list in
        // WeaponsTest, and the 14 sounds match its 14 music discs.
        assertEquals(31, ForgeRegistries.ITEMS.getKeys().stream().filter(k -> k.m_135827_().equals(AHXDMod.MOD_ID)).count());
        assertEquals(14, ForgeRegistries.SOUND_EVENTS.getKeys().stream().filter(k -> k.m_135827_().equals(AHXDMod.MOD_ID)).count());
        assertTrue(ForgeRegistries.get(Registries.f_279569_).containsKey(new ResourceLocation(AHXDMod.MOD_ID, "main")));
        assertTrue(ForgeRegistries.get(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS)
                .containsKey(new ResourceLocation(AHXDMod.MOD_ID, "tien_thien_cong_book")));

        Path config = dir.resolve("config/anhhungxadieu.json");
        assertEquals(20f, AHXDConfig.get().ttcStaminaCost);
        // The regex edits the value in place, so the file written by the first start must already
        // hold a numeric ttcStaminaCost (20 here).
        Files.writeString(config, Files.readString(config).replaceAll("\"ttcStaminaCost\": [0-9.]+", "\"ttcStaminaCost\": 7.0"));
        // The first host is stopped before the second start on the same folder, and that second
        // start must reread the file and report 7.
        t.run("stop");
        new TestHost(dir);
        assertEquals(7f, AHXDConfig.get().ttcStaminaCost);
    }

    @Test
    void playerLogsInWithBothCapabilities() throws Exception {
        TestHost t = new TestHost(dir);
        // orElseThrow fails the test if the player lacks either capability.
        CultivationData c = CultivationCapability.get(t.player()).orElseThrow();
        FactionData f = FactionCapability.get(t.player()).orElseThrow();
        assertEquals(1, c.getRealmLevel());
        assertEquals(0, c.getTotalSessions());
        assertEquals(0, c.getCultivationExp());
        assertFalse(f.hasFaction());
    }

    @Test
    void tienThienCongBookUnlocksCultivation() throws Exception {
        TestHost t = new TestHost(dir);
        String out = t.run("give anhhungxadieu:tien_thien_cong_sach", "use");
        assertTrue(out.contains("TIÊN THIÊN CÔNG MỞ KHÓA"), out);
        assertEquals(24f, t.player().m_21233_());
        assertTrue(t.player().m_21120_(InteractionHand.MAIN_HAND).m_41619_());
        // The client's own player must also carry the cultivation capability, at realm 1.
        CultivationData client = CultivationCapability.get(Minecraft.m_91087_().f_91074_).orElseThrow();
        assertEquals(1, client.getRealmLevel());
        // A second copy of the book is refused once the art is learned, and that refusal message
        // is checked.
        assertTrue(t.run("give anhhungxadieu:tien_thien_cong_sach", "use").contains("Bạn đã học công pháp này rồi!"));
    }
}
