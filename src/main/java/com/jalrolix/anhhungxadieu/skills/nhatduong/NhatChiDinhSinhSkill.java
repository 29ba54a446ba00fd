/*
 * Casts a ranged percentage strike. executeOnServer finds a target with NDUtil.raycast within 20
 * blocks and deals 15% of the target's m_21233_. It then applies f_19615_ if the target's
 * m_21223_/m_21233_ ratio ends below 0.20. A miss sends one chat line and returns before any
 * effect, animation or sound. canExecute adds a 45-stamina floor to the base check, and
 * getExecutionPacket is the client-side half that wraps the slot and args into a CAST request.
 */
package com.jalrolix.anhhungxadieu.skills.nhatduong;

import com.jalrolix.anhhungxadieu.util.AnimUtil;
import com.jalrolix.anhhungxadieu.util.EffectUtil;

import java.util.Optional;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import yesman.epicfight.network.client.CPSkillRequest;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

/**
 * <b>Nhất Chỉ Định Sinh</b>
 *
 * Gây sát thương bằng 15% HP tối đa của mục tiêu; nếu HP còn dưới 20% thì thêm Wither V trong 5 giây.
 *
 * Phạm vi: 20 block · Sát thương: 15% max HP · Stamina: 45
 */
public class NhatChiDinhSinhSkill extends Skill {

    /**
     * canExecute compares this with the executor's getStamina(): at 44.9 the skill is refused, at
     * exactly 45 it passes.
     */
    private static final float STAMINA = 45.0f;

    public NhatChiDinhSinhSkill(SkillBuilder<?> builder) {
        super(builder);
    }

    public static SkillBuilder<NhatChiDinhSinhSkill> createSkillBuilder() {
        return new SkillBuilder<NhatChiDinhSinhSkill>()
                .setCategory(SkillCategories.IDENTITY)
                .setActivateType(ActivateType.ONE_SHOT)
                .setResource(Resource.STAMINA);
    }

    @Override
    public boolean canExecute(SkillContainer container) {
        return super.canExecute(container)
                && container.getExecutor().getStamina() >= STAMINA;
    }

    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {
        ServerPlayerPatch playerpatch = container.getServerExecutor();
        // With no server executor there is nothing to act on, so the method returns without a
        // message.
        if (playerpatch == null) {
            return;
        }
        ServerPlayer player = playerpatch.getOriginal();
        Optional<LivingEntity> targetOpt = NDUtil.raycast(player, 20.0f);

        if (targetOpt.isEmpty()) {
            player.m_213846_(Component.m_237113_("§d[Nhất Chỉ Định Sinh] §7Hụt!"));
            return;
        }

        LivingEntity target = targetOpt.get();
        // Derived from m_21233_ before the hit, e.g. 40 gives 6.0; the chat line shows this same
        // value rounded by %.0f.
        float damage = target.m_21233_() * 0.15f;
        target.m_6469_(player.m_9236_().m_269111_().m_269425_(), damage);

        // Read after the m_6469_ call, so the ratio reflects the hit: with m_21233_ 40 and 7 left
        // afterwards, 7/40 = 0.175 takes this branch. If m_21233_ were 0, the ratio would be NaN,
        // the comparison false, and the else branch would run.
        if (target.m_21223_() / target.m_21233_() < 0.20f) {
            // The effect lasts 100 ticks (5 seconds at 20 ticks per second) at amplifier 4.
            target.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 100, 4));
            player.m_213846_(Component.m_237113_(
                    "§d[Nhất Chỉ Định Sinh] §c§lKẾT LIỄU! §c" + String.format("%.0f", damage)
                    + " §7→ §e" + target.m_7755_().getString()));
        } else {
            player.m_213846_(Component.m_237113_(
                    "§d[Nhất Chỉ Định Sinh] §c" + String.format("%.0f", damage)
                    + " §7(15% max HP) → §e" + target.m_7755_().getString()));
        }

        // Reached only after a hit, so the effect, animation and sound never play on a miss.
        EffectUtil.fxNhatDuongChi((ServerLevel) player.m_9236_(), player);
        AnimUtil.play(player, "nhat_chi_dinh_sinh");
        player.m_9236_().m_5594_(null, target.m_20183_(), SoundEvents.f_12313_, SoundSource.PLAYERS, 1.5f, 0.3f);
    }

    @OnlyIn(Dist.CLIENT)
    public Object getExecutionPacket(SkillContainer container, FriendlyByteBuf args) {
        // This method only builds and returns the request; it does not send it.
        return new CPSkillRequest(container.getSlot(), CPSkillRequest.WorkType.CAST, args);
    }
}
