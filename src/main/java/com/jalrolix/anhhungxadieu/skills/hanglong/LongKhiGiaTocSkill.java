/*
 * A passive-category skill that needs 30 stamina. On the server it adds two MULTIPLY_TOTAL
 * attribute modifiers keyed by fixed UUIDs, along with a 600-tick effect at amplifier 5. It then
 * schedules a task 600 ticks later that removes both modifiers by UUID. Removing each UUID before
 * adding means a recast replaces the earlier modifier instead of stacking. The timed task looks
 * the attribute instances up again rather than reusing the ones captured at cast time.
 */
package com.jalrolix.anhhungxadieu.skills.hanglong;

import com.jalrolix.anhhungxadieu.util.TickScheduler;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import yesman.epicfight.network.client.CPSkillRequest;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public class LongKhiGiaTocSkill extends Skill {
    /**
     * Stamina floor checked by canExecute.
     */
    private static final float STAMINA = 30.0f;

    public LongKhiGiaTocSkill(SkillBuilder<?> builder) {
        super(builder);
    }

    public static SkillBuilder<LongKhiGiaTocSkill> createSkillBuilder() {
        return new SkillBuilder<LongKhiGiaTocSkill>()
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
        // Fixed modifier keys; spd also serves as the key the scheduled task is registered under.
        UUID spd = UUID.fromString("aaaa1001-1001-1001-1001-000000000014");
        UUID mov = UUID.fromString("aaaa1001-1001-1001-1001-000000000015");
        // 600 ticks is 30 seconds at 20 per second, matching the message.
        int DURATION = 600;
        AttributeInstance atkspd = player.m_21051_(Attributes.f_22283_);
        // Remove-then-add keeps at most one hl_spd modifier. MULTIPLY_TOTAL with 0.80 multiplies
        // the final value by 1.8, so for example 4.0 becomes 7.2.
        if (atkspd != null) { atkspd.m_22120_(spd); atkspd.m_22118_(new AttributeModifier(spd, "hl_spd", 0.80, AttributeModifier.Operation.MULTIPLY_TOTAL)); }
        AttributeInstance movspd = player.m_21051_(Attributes.f_22279_);
        // Same pattern with 0.60, so a value of 0.1 becomes 0.16; a missing attribute instance is
        // skipped.
        if (movspd != null) { movspd.m_22120_(mov); movspd.m_22118_(new AttributeModifier(mov, "hl_mov", 0.60, AttributeModifier.Operation.MULTIPLY_TOTAL)); }
        // Amplifier 5 is level six, for the same 600 ticks.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, DURATION, 5, false, true));
        MinecraftServer server = player.m_20194_();
        if (server != null) {
            // Remove the attribute modifiers once the duration has passed
            TickScheduler.schedule(player, spd, new TickTask(server.m_129921_() + DURATION, () -> {
                // Looked up fresh when the task runs, and each null instance is skipped
                // independently.
                AttributeInstance attackSpeedInstance = player.m_21051_(Attributes.f_22283_);
                if (attackSpeedInstance != null) {
                    attackSpeedInstance.m_22120_(spd);
                }
                AttributeInstance moveSpeedInstance = player.m_21051_(Attributes.f_22279_);
                if (moveSpeedInstance != null) {
                    moveSpeedInstance.m_22120_(mov);
                }
            }));
        }
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0f, 2.0f);
        player.m_213846_(Component.m_237113_("§a[Long Khí Gia Tốc] §e+80% tốc đánh §7+ §e+60% speed §730 giây!"));
    }

    @OnlyIn(Dist.CLIENT)
    public Object getExecutionPacket(SkillContainer c, FriendlyByteBuf b) {
        // Client-only: sends this skill's slot and the given buffer as a CAST request.
        return new CPSkillRequest(c.getSlot(), CPSkillRequest.WorkType.CAST, b);
    }
}
