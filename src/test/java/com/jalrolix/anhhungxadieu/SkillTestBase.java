package com.jalrolix.anhhungxadieu;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import org.junit.jupiter.api.io.TempDir;
import yesman.epicfight.main.EpicFightMod;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

/** Shared setup of the skill tests: a host, a skill learned into its slot, casts with stamina checked, mobs. */
abstract class SkillTestBase {
    @TempDir Path dir;
    TestHost t;
    ServerPlayer p;
    ServerPlayerPatch patch;
    /** Damage each entity took (by name), as the hurt event finally left it: mobs' max health stops at 1024. */
    final Map<String, Float> dealt = new HashMap<>();

    /** Starts a host (its player has 100 max stamina, full), spawns "name health [distance]" mobs. */
    void start(String... mobs) throws Exception {
        t = new TestHost(dir);
        p = t.player();
        patch = (ServerPlayerPatch) EpicFightMod.getPlayerPatch(p);
        for (String m : mobs) t.run("spawn " + m);
        MinecraftForge.EVENT_BUS.addListener((LivingHurtEvent e) -> dealt.merge(e.getEntity().m_7755_().getString(), e.getAmount(), Float::sum));
    }

    /** Starts a host with the mobs and learns the skill. */
    String learn(String id, String... mobs) throws Exception {
        start(mobs);
        return equip(id);
    }

    /** Uses a skill book naming the skill: it goes into its slot (the skill there before is removed); returns what that printed. */
    String equip(String id) {
        return t.run("give epicfight:skill_book{skill:\"anhhungxadieu:" + id + "\"}", "use");
    }

    /** Casts the slot's skill: refused just below its stamina cost, run at the cost; returns what it printed. */
    String cast(String slot, float cost, String... then) {
        patch.setStamina(cost - 0.5F);
        assertTrue(t.run("cast " + slot).contains("cast refused"));
        patch.setStamina(cost);
        String out = t.run("cast " + slot);
        assertTrue(out.contains("cast " + slot), out);
        return out + t.run(then);
    }

    LivingEntity mob(String name) { return t.host.mob(name); }

    float hp(String name) { return mob(name).m_21223_(); }

    float dealt(String name) { return dealt.getOrDefault(name, 0F); }

    /** Makes every entity tough: it loses 1/10000 of what it is dealt (recorded in full), so huge hits leave it alive. */
    void tough() { MinecraftForge.EVENT_BUS.addListener((LivingHurtEvent e) -> e.setAmount(e.getAmount() / 10000)); }

    boolean bolt() { return p.m_9236_().getAllEntities().stream().anyMatch(e -> e instanceof LightningBolt b && b.isVisualOnly()); }

    double attr(Attribute a) { return p.m_21133_(a); }

    /** The effect's amplifier on the entity, or -1 without it. */
    static int amp(LivingEntity e, MobEffect effect) {
        return e.m_21023_(effect) ? e.m_21124_(effect).m_19564_() : -1;
    }
}
