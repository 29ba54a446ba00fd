package com.jalrolix.anhhungxadieu.skills;

import com.jalrolix.anhhungxadieu.cultivation.CultivationCapability;
import com.jalrolix.anhhungxadieu.util.AnimUtil;
import com.jalrolix.anhhungxadieu.util.EffectUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import yesman.epicfight.network.client.CPSkillRequest;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

/**
 * Âm Khí Trảm — Skill Tấn Công, Stamina.
 *
 * Chém một đường âm khí theo hướng nhìn — sát thương theo cảnh giới.
 *
 * Scaling:
 *   - Sát thương: 800 + realmLevel × 150
 *   - Tầm: 16 block theo hướng nhìn, rộng 1.5 block
 *   - 35% Crit × 1.8
 *
 * Gây Chậm I 5s + Yếu II 3s và hất lùi mục tiêu.
 */
public class AmKhiTramSkill extends Skill {

    private static final float STAMINA_COST = 35f;
    /**
     * Damage is 800 + realm × 150. Realm 3 gives 1250, or 2250 on a crit (×1.8).
     */
    private static final float BASE_DMG     = 800f;
    private static final float REALM_MULT   = 150f;   // mỗi cảnh giới +150 sát thương
    private static final float RANGE        = 16f;
    private static final float WIDTH        = 1.5f;
    private static final float CRIT_CHANCE  = 0.35f;
    private static final float CRIT_MULT    = 1.8f;

    public AmKhiTramSkill(SkillBuilder<?> builder) {
        super(builder);
    }

    public static SkillBuilder<AmKhiTramSkill> createSkillBuilder() {
        return new SkillBuilder<AmKhiTramSkill>()
                .setCategory(SkillCategories.IDENTITY)
                .setActivateType(ActivateType.ONE_SHOT)
                .setResource(Resource.STAMINA);
    }

    @Override
    public boolean canExecute(SkillContainer container) {
        if (!super.canExecute(container)) return false;
        // This only checks that at least 35 stamina is available.
        return container.getExecutor().getStamina() >= STAMINA_COST;
    }

    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {
        ServerPlayerPatch patch = container.getServerExecutor();
        if (patch == null) return;
        ServerPlayer player = patch.getOriginal();

        int realm = getRealmLevel(player);
        float damage = BASE_DMG + realm * REALM_MULT;
        // nextFloat is in [0, 1), so comparing with 0.35 gives a 35% crit chance.
        boolean isCrit = ThreadLocalRandom.current().nextFloat() < CRIT_CHANCE;
        if (isCrit) damage *= CRIT_MULT;

        Vec3 look   = player.m_20154_();
        Vec3 origin = player.m_146892_();
        Vec3 end    = origin.m_82549_(look.m_82490_(RANGE));

        // Vùng quét: AABB từ mắt đến điểm cuối, nới rộng WIDTH
        AABB box = new AABB(origin, end).m_82400_(WIDTH);
        // The box runs from eye to tip and is expanded by 1.5 on every side; the loop below keeps
        // only entities within 1.5 of the line itself. The caster and entities failing m_6084_ are
        // excluded.
        List<LivingEntity> targets = player.m_9236_().m_6443_(
            LivingEntity.class, box,
            e -> e != player && e.m_6084_()
        );

        // On a miss there is only sound and a message: no damage, debuffs, effects or animation.
        if (targets.isEmpty()) {
            player.m_9236_().m_5594_(null, player.m_20183_(),
                SoundEvents.f_11687_, SoundSource.PLAYERS, 0.8f, 0.5f);
            player.m_213846_(Component.m_237113_("§5[Âm Khí Trảm] §7Hụt!"));
            return;
        }

        // Nguồn sát thương: đòn tấn công của người chơi
        DamageSource src = player.m_9236_().m_269111_().m_269075_(player);
        List<LivingEntity> hit = new ArrayList<>();
        for (LivingEntity target : targets) {
            // Chỉ trúng mục tiêu có hình chiếu lên hướng nhìn trong [0, RANGE]
            Vec3 toTarget = target.m_20182_().m_82520_(0, target.m_20206_() / 2, 0)
                                 .m_82546_(origin);
            // Projects the target's mid-height point onto the normalized look direction. Anything
            // behind the eye, more than 16 blocks ahead or more than WIDTH off the line is skipped.
            double dot = toTarget.m_82526_(look.m_82541_());
            if (dot < 0 || dot > RANGE
                    || toTarget.m_82546_(look.m_82541_().m_82490_(dot)).m_82553_() > WIDTH) continue;

            target.m_6469_(src, damage);
            hit.add(target);

            // Debuff: Chậm I 5s, Yếu II 3s
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 0));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 60, 1));

            // Knockback
            Vec3 kb = look.m_82490_(1.5).m_82520_(0, 0.8, 0);
            target.m_20256_(kb);
            target.f_19864_ = true;
        }

        // The animation plays only on a normal hit, never on a crit.
        if (isCrit) {
            EffectUtil.fxAmKhiTramCrit((ServerLevel) player.m_9236_(), player);
        } else {
            EffectUtil.fxAmKhiTram((ServerLevel) player.m_9236_(), player);
            AnimUtil.play(player, "am_khi_tram");
        }
        // This loop and the count in the message cover only the entities hit.
        for (LivingEntity t : hit) {
            EffectUtil.fxAmKhiTramHit((ServerLevel) player.m_9236_(), t);
        }

        player.m_9236_().m_5594_(null, player.m_20183_(),
            SoundEvents.f_12317_, SoundSource.PLAYERS, 1.2f, 0.4f);
        player.m_9236_().m_5594_(null, player.m_20183_(),
            SoundEvents.f_11687_, SoundSource.PLAYERS, 0.8f, 0.3f);

        String critMsg = isCrit ? " §c[CRIT ×" + CRIT_MULT + "!]" : "";
        // The damage shown is per target, not a total.
        player.m_213846_(Component.m_237113_(
            "§5[Âm Khí Trảm] §c" + String.format("%.0f", damage)
            + " §7sát thương → §e" + hit.size() + " §7mục tiêu."
            + critMsg
        ));
    }

    @OnlyIn(Dist.CLIENT)
    public Object getExecutionPacket(SkillContainer container, FriendlyByteBuf args) {
        return new CPSkillRequest(
            container.getSlot(), CPSkillRequest.WorkType.CAST, args);
    }

    private int getRealmLevel(ServerPlayer player) {
        // Defaults to realm 1 when the capability is absent or the player has neither exp nor
        // sessions, whatever getRealmLevel would report.
        int[] lvl = {1};
        CultivationCapability.get(player).ifPresent(d -> {
            if (d.getCultivationExp() > 0 || d.getTotalSessions() > 0)
                lvl[0] = d.getRealmLevel();
        });
        return lvl[0];
    }
}
