/*
 * Checks how realm and haki change damage both ways: the player's hits on spawned mobs, and "hurt"
 * actions on the player with or without a source entity. The mob's health after each attack is
 * read from the output text, so expected values are stated as exact strings.
 */
package com.jalrolix.anhhungxadieu;

import static org.junit.jupiter.api.Assertions.*;

import com.jalrolix.anhhungxadieu.haki.HakiManager;

import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** events/CultivationDamageHandler through the Epic Fight damage path. */
class DamageHandlerTest {
    @TempDir Path dir;

    /** Takes the hurt action and returns the health lost. */
    static float lost(TestHost t, String hurt) {
        float before = t.player().m_21223_();
        t.run(hurt);
        return before - t.player().m_21223_();
    }

    @Test
    void realmAddsToHitsAndReducesEntityDamage() throws Exception {
        TestHost t = new TestHost(dir);
        assertTrue(t.run("spawn z 1024", "attack z").contains("z health 923.0/1024.0"));  // 1 + realm 1 × 100
        assertEquals(5, lost(t, "hurt 5 z"), 1e-4);

        t.run("/tutanh 5", "spawn y 1024", "attack y");
        // At realm 5 the hit is the attribute value plus 5 × 100.
        double hit = t.player().m_21133_(Attributes.f_22281_) + 500;
        assertEquals(1024 - hit, t.host.mob("y").m_21223_(), 1e-3);
        // A hit of 5 from an entity is cut to 4 at realm 5 and to 3 at realm 10.
        assertEquals(4, lost(t, "hurt 5 z"), 1e-4);
        assertEquals(5, lost(t, "hurt 5"), 1e-4);  // no entity: no reduction

        t.run("/tutanh 10");
        assertEquals(3, lost(t, "hurt 5 z"), 1e-4);
    }

    @Test
    void hakiMultipliesHitsQuanSatDodgesAndLogoutClears() throws Exception {
        TestHost t = new TestHost(dir);
        UUID id = t.player().m_20148_();
        t.run("spawn z 1024");
        HakiManager.toggleVuTrang(id);
        assertTrue(t.run("attack z").contains("z health 822.0/1024.0"));  // (1 + 100) × 2
        HakiManager.toggleVuTrang(id);
        HakiManager.toggleQuanSat(id);
        assertTrue(t.run("attack z").contains("z health 670.5/1024.0"));  // (1 + 100) × 1.5
        String out = t.run("hurt 5 z");
        // Quan Sát dodges the entity's hit entirely, leaving health at 20, while a hit with no
        // source entity still lands in full.
        assertTrue(out.contains("§b[Quan Sát] §fTiên tri — né đòn!"), out);
        assertEquals(20, t.player().m_21223_());
        assertEquals(5, lost(t, "hurt 5"), 1e-4);

        HakiManager.toggleVuTrang(id);
        t.run("logout", "login");
        assertFalse(HakiManager.isVuTrangActive(id) || HakiManager.isQuanSatActive(id));
        // 670.5 - 101 = 569.5: after logout the hit is the plain 101 again, so the Vũ Trang
        // toggled before logout is no longer applied.
        assertTrue(t.run("attack z").contains("z health 569.5/1024.0"));
    }
}
