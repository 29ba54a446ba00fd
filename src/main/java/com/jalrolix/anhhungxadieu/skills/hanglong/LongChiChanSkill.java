/*
 * A one-shot identity skill that needs 40 stamina. On the server it applies four 300-tick effects
 * to each living entity HLUtil.front returns for the arguments 10 and 3, and it zeroes their
 * horizontal velocity. The effect, animation and sound then play whatever the target count, and
 * the message reports how many were affected.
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

public class LongChiChanSkill extends Skill {
    /**
     * Stamina floor checked by canExecute.
     */
    private static final float STAMINA = 40.0f;

    public LongChiChanSkill(SkillBuilder<?> builder) {
        super(builder);
    }

    public static SkillBuilder<LongChiChanSkill> createSkillBuilder() {
        return new SkillBuilder<LongChiChanSkill>()
                .setCategory(SkillCategories.IDENTITY)
                .setActivateType(ActivateType.ONE_SHOT)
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
        // An empty list is not an early return here: the loop simply does nothing, and the message
        // reports 0.
        List<LivingEntity> targets = HLUtil.front(player, 10f, 3f);
        targets.forEach(t -> {
            // 300 ticks is 15 seconds at 20 ticks per second, matching the duration in the
            // message.
            t.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 300, 0));
            // Amplifier 19 is level twenty; this constructor form sets only the effect, duration
            // and amplifier.
            t.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 300, 19));
            // Same level-twenty amplifier and 300-tick duration as the effect above.
            t.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 300, 19));
            t.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 300, 0));
            // Cancel horizontal motion, keep vertical
            t.m_20334_(0, t.m_20184_().f_82480_, 0);
        });
        // This runs even when no target was found.
        EffectUtil.fxHangLongGeneric((ServerLevel) player.m_9236_(), player);
        AnimUtil.play(player, "long_chi_chan");
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12090_, SoundSource.PLAYERS, 1.2f, 0.6f);
        // The count printed is the size of the list that the loop processed.
        player.m_213846_(Component.m_237113_("§d[Long Chi Chấn] §7Choáng §e" + targets.size() + " §7quái §c15 giây!"));
    }

    @OnlyIn(Dist.CLIENT)
    public Object getExecutionPacket(SkillContainer c, FriendlyByteBuf b) {
        // Client-only: sends this skill's slot and the given buffer as a CAST request.
        return new CPSkillRequest(c.getSlot(), CPSkillRequest.WorkType.CAST, b);
    }
}
