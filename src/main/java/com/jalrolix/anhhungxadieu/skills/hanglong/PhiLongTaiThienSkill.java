/*
 * Strikes the single nearest living entity along the player's line of sight for a quarter of its
 * maximum health. It then slows that entity and drops a visual-only lightning bolt on it.
 * Candidates are gathered from an axis-aligned box spanning the look ray, and the closest one is
 * chosen. Damage, debuff, lightning and sounds follow in that order, and a chat line reports max
 * health and damage.
 */
package com.jalrolix.anhhungxadieu.skills.hanglong;

import com.jalrolix.anhhungxadieu.util.AnimUtil;
import com.jalrolix.anhhungxadieu.util.EffectUtil;

import java.util.Comparator;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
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

// ================================================================
// Phi Long Tại Thiên
// Gây 25% HP tối đa lên 1 mục tiêu + sét giáng xuống
// ================================================================
public class PhiLongTaiThienSkill extends Skill {
    public PhiLongTaiThienSkill(SkillBuilder<?> b) { super(b); }
    public static SkillBuilder<PhiLongTaiThienSkill> createSkillBuilder() {
        return new SkillBuilder<PhiLongTaiThienSkill>()
                .setCategory(SkillCategories.IDENTITY)
                .setActivateType(ActivateType.ONE_SHOT)
                .setResource(Resource.STAMINA);
    }

    /**
     * Minimum current stamina that canExecute requires, on top of the base skill checks.
     */
    private static final float STAMINA = 50f;
    /**
     * Length in blocks of the look ray that the search box is built along.
     */
    private static final float RANGE = 20f;
    /**
     * Fraction of the target's maximum health dealt as damage.
     */
    private static final float HP_PERCENT = 0.25f;

    @Override
    public boolean canExecute(SkillContainer c) { return super.canExecute(c) && c.getExecutor().getStamina() >= STAMINA; }

    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {
        ServerPlayerPatch patch = container.getServerExecutor();
        if (patch == null) return;
        ServerPlayer player = patch.getOriginal();

        Vec3 look = player.m_20154_();
        Vec3 start = player.m_146892_();
        // The box runs from the eye position to 20 blocks along the look vector and is grown by
        // 2.5 on every side. Because it is axis-aligned, a diagonal look covers a wider region
        // than a straight beam.
        AABB box = new AABB(start, start.m_82549_(look.m_82490_(RANGE))).m_82400_(2.5);
        // Excludes the caster and any entity that is no longer alive.
        List<LivingEntity> targets = player.m_9236_().m_6443_(LivingEntity.class, box,
                e -> e != player && e.m_6084_());

        if (targets.isEmpty()) {
            player.m_213846_(Component.m_237113_("§e[Phi Long Tại Thiên] §7Không có mục tiêu!"));
            return;
        }

        // The candidate nearest to the player wins, so only one entity is hit even when several
        // lie in the box.
        LivingEntity target = targets.stream().min(Comparator.comparingDouble(e -> e.m_20270_(player))).orElse(null);
        if (target == null) return;

        float maxHp = target.m_21233_();
        // Example: a target with 200 max health takes 50; the amount follows max health, not
        // current health.
        float damage = maxHp * HP_PERCENT;

        // Gây damage theo % HP tối đa
        target.m_6469_(player.m_9236_().m_269111_().m_269425_(), damage);

        // Debuff nặng
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 2));

        // Sét giáng xuống vị trí mục tiêu
        LightningBolt lightning = new LightningBolt(EntityType.f_20465_, player.m_9236_());
        // The bolt is placed at the target's position after the damage has been dealt.
        lightning.m_20219_(target.m_20182_());
        lightning.m_20874_(true); // Chỉ hiệu ứng, không gây damage thêm
        player.m_9236_().m_7967_(lightning);

        // This first sound plays at the target's block; the later one plays at the player's.
        player.m_9236_().m_5594_(null, target.m_20183_(), SoundEvents.f_12090_, SoundSource.PLAYERS, 1f, 0.8f);
        EffectUtil.fxHangLongGeneric((ServerLevel) player.m_9236_(), player);
        AnimUtil.play(player, "phi_long_tai_thien");
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11894_, SoundSource.PLAYERS, 0.5f, 1.5f);

        // %.0f rounds for display only: 30.6 max health shows as 31, and its 7.65 damage shows as
        // 8.
        player.m_213846_(Component.m_237113_("§e[Phi Long Tại Thiên] §7Rồng giáng! §cHP tối đa §e" +
                String.format("%.0f", maxHp) + " §7→ §c-" + String.format("%.0f", damage) + " §7(25% max HP)"));
    }

    /**
     * Client side: sends a CAST request for this slot so the server runs executeOnServer.
     */
    @OnlyIn(Dist.CLIENT)
    public Object getExecutionPacket(SkillContainer c, FriendlyByteBuf a) {
        return new CPSkillRequest(c.getSlot(), CPSkillRequest.WorkType.CAST, a);
    }
}
