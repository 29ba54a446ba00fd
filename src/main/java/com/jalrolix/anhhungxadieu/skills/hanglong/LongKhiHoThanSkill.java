/*
 * A passive-category skill that needs 35 stamina. On the server it grants the player an absorption
 * effect whose amplifier is derived from half of the m_21233_ value (which the message calls max
 * HP), plus a second 1200-tick effect at amplifier 1. It then plays a sound and reports the shield
 * amount.
 */
package com.jalrolix.anhhungxadieu.skills.hanglong;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import yesman.epicfight.network.client.CPSkillRequest;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public class LongKhiHoThanSkill extends Skill {
    /**
     * Stamina floor checked by canExecute.
     */
    private static final float STAMINA = 35.0f;

    public LongKhiHoThanSkill(SkillBuilder<?> builder) {
        super(builder);
    }

    public static SkillBuilder<LongKhiHoThanSkill> createSkillBuilder() {
        return new SkillBuilder<LongKhiHoThanSkill>()
                .setCategory(SkillCategories.PASSIVE)
                .setResource(Resource.STAMINA);
    }

    @Override
    public boolean canExecute(SkillContainer c) {
        return super.canExecute(c) && c.getExecutor().getStamina() >= STAMINA;
    }

    public void executeOnServer(SkillContainer c, FriendlyByteBuf b) {
        ServerPlayerPatch p = c.getServerExecutor();
        if (p == null) return;
        ServerPlayer player = p.getOriginal();
        // Half of the value the message labels max HP; for example, 20 gives 10.
        float shield = player.m_21233_() * 0.5f;
        // Absorption amplifier derived from the shield amount
        player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 1200, (int)(shield / 4) - 1, false, true));
        // Same 1200 ticks, that is 60 seconds, at amplifier 1.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 1200, 1, false, true));
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11893_, SoundSource.PLAYERS, 1.0f, 1.5f);
        // Prints the shield rounded to whole HP, not the amplifier that was applied.
        player.m_213846_(Component.m_237113_("§6[Long Khí Hộ Thân] §eShield §c+" + String.format("%.0f", shield) + " HP §7(50% max HP)!"));
    }

    @OnlyIn(Dist.CLIENT)
    public Object getExecutionPacket(SkillContainer c, FriendlyByteBuf b) {
        // Client-only: sends this skill's slot and the given buffer as a CAST request.
        return new CPSkillRequest(c.getSlot(), CPSkillRequest.WorkType.CAST, b);
    }
}
