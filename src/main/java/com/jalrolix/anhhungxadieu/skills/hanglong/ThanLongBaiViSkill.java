/*
 * Hits every target within 8 blocks for damage that scales with the player's realm, flings each
 * one outward and slows it briefly. One damage amount and one damage source are computed up front
 * and shared by all targets. Damage, knockback, the velocity sync flag and the slow are applied to
 * each target in turn. Shared effects, the animation, the sound and a chat count follow.
 */
package com.jalrolix.anhhungxadieu.skills.hanglong;

import com.jalrolix.anhhungxadieu.util.AnimUtil;
import com.jalrolix.anhhungxadieu.util.EffectUtil;

import java.util.List;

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
// Thần Long Bãi Vĩ
// AoE knockback mạnh + damage lớn theo cảnh giới
// ================================================================
public class ThanLongBaiViSkill extends Skill {
    public ThanLongBaiViSkill(SkillBuilder<?> b) { super(b); }
    public static SkillBuilder<ThanLongBaiViSkill> createSkillBuilder() {
        return new SkillBuilder<ThanLongBaiViSkill>()
                .setCategory(SkillCategories.IDENTITY)
                .setActivateType(ActivateType.ONE_SHOT)
                .setResource(Resource.STAMINA);
    }

    /**
     * Minimum current stamina that canExecute requires, on top of the base skill checks.
     */
    private static final float STAMINA = 30f;

    @Override
    public boolean canExecute(SkillContainer c) { return super.canExecute(c) && c.getExecutor().getStamina() >= STAMINA; }

    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {
        ServerPlayerPatch patch = container.getServerExecutor();
        if (patch == null) return;
        ServerPlayer player = patch.getOriginal();

        int realm = HLUtil.realm(player);
        // Base 1500 plus 200 per realm level from HLUtil.realm: realm 0 gives 1500, and realm 3
        // gives 2100.
        float dmg = 1500f + realm * 200f;
        DamageSource src = player.m_9236_().m_269111_().m_269425_();

        List<LivingEntity> targets = HLUtil.aoe(player, 8f);
        targets.forEach(t -> {
            // Damage is applied before the knockback velocity is set on the same target.
            t.m_6469_(src, dmg);
            // Knockback mạnh
            Vec3 dir = t.m_20182_().m_82546_(player.m_20182_()).m_82541_();
            // Only the horizontal parts of the outward unit vector are scaled by 3.0, and the
            // vertical speed is fixed at 0.6. A target on level ground gets horizontal speed 3.0,
            // while one above or below the player is pushed less far sideways.
            t.m_20334_(dir.f_82479_ * 3.0, 0.6, dir.f_82481_ * 3.0);
            // Marks the target so the new velocity is synced to clients.
            t.f_19864_ = true;
            // The slow lasts 60 ticks, 3 seconds at 20 ticks per second, at amplifier 1, which is
            // level 2.
            t.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 1));
        });

        EffectUtil.fxHangLongGeneric((ServerLevel) player.m_9236_(), player);
        AnimUtil.play(player, "than_long_bai_vi");
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.5f, 0.4f);
        player.m_213846_(Component.m_237113_("§b[Thần Long Bãi Vĩ] §7Quét §c" + targets.size() + " §7entity knockback!"));
    }

    /**
     * Client side: sends a CAST request for this slot so the server runs executeOnServer.
     */
    @OnlyIn(Dist.CLIENT)
    public Object getExecutionPacket(SkillContainer c, FriendlyByteBuf a) {
        return new CPSkillRequest(c.getSlot(), CPSkillRequest.WorkType.CAST, a);
    }
}
