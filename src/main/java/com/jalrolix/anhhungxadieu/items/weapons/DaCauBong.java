/*
 * A heavy sword whose every hit first sweeps the area around the target. It damages and knocks
 * back each other living entity within 3 blocks. If the attacker is a player and a 20% roll
 * succeeds, a separate 1500-damage hit follows, with particles and sound. Then the inherited swing
 * animation and SwordItem hit handling run.
 */
package com.jalrolix.anhhungxadieu.items.weapons;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Đả Cẩu Bổng.
 * Attack damage: 3000
 * Crit Strike: 20% cơ hội +1500 bonus | Sweep: đánh trúng giải AoE quét
 */
public class DaCauBong extends AHXDBaseSword {

    private static final float CRIT_CHANCE   = 0.20f;
    private static final float CRIT_BONUS    = 1500.0f;
    /**
     * The target's bounding box is grown by this amount on every side, so the search box is about
     * 6 blocks wider than the target.
     */
    private static final double SWEEP_RADIUS = 3.0;
    private static final float SWEEP_DAMAGE  = 400.0f;

    /**
     * SwordItem damage is 4 plus the DA_CAU tier bonus of 2998, which adds 3002 to the main-hand
     * attack.
     */
    public DaCauBong(Item.Properties props) {
        // attackDamage=4 | attackSpeed=-2.0
        super(AHXDWeaponTier.DA_CAU, 4, -2.0f, props);
    }

    @Override
    protected String getItemName() { return "da_cau_bong"; }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // Rolled for every attacker. The animation uses this result even when the bonus below is
        // skipped for a non-player.
        boolean isCrit = ThreadLocalRandom.current().nextFloat() < CRIT_CHANCE;

        // Sweep AoE around target on every hit
        target.m_9236_()
                .m_6443_(LivingEntity.class,
                        target.m_20191_().m_82400_(SWEEP_RADIUS),
                        e -> e != attacker && e != target && e.m_6084_())
                .forEach(e -> {
                    // A player attacker gets the kill credit; any other attacker uses another
                    // source from the level's damage sources.
                    DamageSource sweepSrc = attacker instanceof Player p2
                            ? attacker.m_9236_().m_269111_().m_269075_(p2)
                            : attacker.m_9236_().m_269111_().m_269425_();
                    e.m_6469_(sweepSrc, SWEEP_DAMAGE);
                    // The unit vector from attacker to victim. For a victim due east it is
                    // (1,0,0), and the next line adds (1.2, 0.4, 0) to the victim's velocity.
                    Vec3 dir = e.m_20182_().m_82546_(attacker.m_20182_()).m_82541_();
                    e.m_20256_(e.m_20184_().m_82520_(dir.f_82479_ * 1.2, 0.4, dir.f_82481_ * 1.2));
                });

        // Critical strike bonus
        if (isCrit && attacker instanceof Player p) {
            // Past the hurt cooldown the swing has just started, or the smaller bonus is ignored.
            target.f_19802_ = 0;
            // Comes after the sweep, so the sweep already skips the target and the target takes
            // only the swing and this bonus.
            target.m_6469_(attacker.m_9236_().m_269111_().m_269075_(p), CRIT_BONUS);
            if (attacker.m_9236_() instanceof ServerLevel sl) {
                sl.m_8767_(ParticleTypes.f_123766_,
                        target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(),
                        12, 0.8, 0.3, 0.8, 0.0);
            }
            attacker.m_9236_().m_5594_(null, attacker.m_20183_(),
                    SoundEvents.f_12317_, SoundSource.PLAYERS, 1.2f, 0.9f);
        }

        triggerWeaponAnim(stack, attacker, isCrit);
        // SwordItem's own hit handling runs last.
        return super.m_7579_(stack, target, attacker);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                                List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§7Loại: §6Đả Cẩu Bổng"));
        tooltip.add(Component.m_237113_("§7Sát thương: §c3000  §7| Crit: §e20%  §7| AoE quét"));
        tooltip.add(Component.m_237113_("§8§o\"Gậy vàng ba đốt, đả cẩu công phu.\""));
    }
}
