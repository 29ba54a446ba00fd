/*
 * Static helpers for the skills in this package: a forward target search, the caster's realm
 * level, an extra armor-scaled hit, removal of one class of effects, and interruption of blocking.
 * None keep state; each acts on the entities passed in.
 */
package com.jalrolix.anhhungxadieu.skills.nhatduong;

import com.jalrolix.anhhungxadieu.cultivation.CultivationCapability;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class NDUtil {

    // Nearest living entity along the look direction within range, up to 1.8 blocks off the line
    public static Optional<LivingEntity> raycast(ServerPlayer orig, float range) {
        Vec3 eye = orig.m_146892_();
        Vec3 look = orig.m_20154_();
        Vec3 end = eye.m_82549_(look.m_82490_(range));
        AABB box = new AABB(eye, end).m_82400_(0.8);
        List<LivingEntity> ents = orig.m_9236_().m_6443_(LivingEntity.class, box,
            e -> e != orig && e.m_6084_());
        LivingEntity best = null; double bestDist = Double.MAX_VALUE;
        for (LivingEntity e : ents) {
            Vec3 to = e.m_20182_().m_82520_(0, e.m_20206_() / 2f, 0).m_82546_(eye);
            double dot = to.m_82526_(look.m_82541_());
            // dot is how far the entity's mid-height point lies along the aim from the eye. Points
            // behind the eye or past range are dropped.
            if (dot < 0 || dot > range) continue;
            Vec3 proj = look.m_82490_(dot);
            double perp = to.m_82546_(proj).m_82553_();
            // For example, a target 6 blocks ahead and 1 block off the line passes and beats one 9
            // blocks ahead; with no passing candidate the result is empty.
            if (perp < 1.8 && dot < bestDist) { bestDist = dot; best = e; }
        }
        return Optional.ofNullable(best);
    }

    public static int realm(ServerPlayer orig) {
        // An array holder lets the lambda set the result. It returns 1 when the capability is
        // absent or the player has neither sessions nor experience.
        int[] r = {1};
        CultivationCapability.get(orig).ifPresent(d -> {
            if (d.getTotalSessions() > 0 || d.getCultivationExp() > 0) r[0] = d.getRealmLevel();
        });
        return r[0];
    }

    public static void armorPen(ServerPlayer orig, LivingEntity target, float pct) {
        float armor = target.m_21230_();
        // Armor 20 at pct 0.5 gives 20 × 0.5 × 0.5 = 5, while zero armor gives no hit.
        float pen = armor * pct * 0.5f;
        if (pen > 0) {
            DamageSource ds = orig.m_9236_().m_269111_().m_269425_();
            // Callers hit the target just before: past that hit's hurt cooldown.
            target.f_19802_ = 0;
            target.m_6469_(ds, pen);
        }
    }

    public static int clearBuffs(LivingEntity target) {
        int count = 0;
        // Iterates a copy because matching effects are removed from the entity during the loop;
        // returns the count removed.
        for (MobEffectInstance eff : new ArrayList<>(target.m_21220_())) {
            if (eff.m_19544_().m_19486_()) {
                target.m_21195_(eff.m_19544_());
                count++;
            }
        }
        return count;
    }

    public static void breakShield(LivingEntity target) {
        // Players are always interrupted; other entities only when the m_21254_ check holds.
        if (target instanceof Player pl) pl.m_5810_();
        else if (target.m_21254_()) target.m_5810_(); // stop blocking
    }
}
