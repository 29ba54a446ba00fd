/*
 * A passive-category skill that needs 30 stamina. On the server it gives the player two 600-tick
 * effects and starts a self-rescheduling task that removes three effects every 20 ticks. The task
 * captures the player, server and start tick from the enclosing call. It stops once the player
 * check fails or more than 600 ticks have passed since the cast. A sound and chat message are sent
 * regardless of whether the task was scheduled.
 */
package com.jalrolix.anhhungxadieu.skills.hanglong;

import com.jalrolix.anhhungxadieu.util.TickScheduler;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.TickTask;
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

public class KimLongBatHoaiSkill extends Skill {
    /**
     * Stamina floor used only by canExecute.
     */
    private static final float STAMINA = 30.0f;

    public KimLongBatHoaiSkill(SkillBuilder<?> builder) {
        super(builder);
    }

    public static SkillBuilder<KimLongBatHoaiSkill> createSkillBuilder() {
        return new SkillBuilder<KimLongBatHoaiSkill>()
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
        // One value bounds both effect durations and the clearing loop, so changing it keeps them
        // in step.
        int TICKS = 600;
        // Amplifier 4 is level five; the last two arguments are the ambient and visible flags.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, TICKS, 4, false, true));
        // Same duration at amplifier 0, with the visible flag off.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, TICKS, 0, false, false));
        MinecraftServer server = player.m_20194_();
        // Without a server reference the effects still apply, but no clearing loop is scheduled.
        if (server != null) {
            // Captured once, so every run of the loop measures elapsed time from the cast rather
            // than from its own start.
            int startTick = server.m_129921_();
            // Strips crowd-control effects every second while the buff lasts
            Runnable clearLoop = new Runnable() {
                @Override
                public void run() {
                    if (!player.m_6084_()) return;
                    // The comparison is strictly greater. If each task runs on its scheduled tick,
                    // runs at 20, 40 … 600 ticks after the cast clear effects (30 runs), and the
                    // run at 620 stops the loop.
                    if (server.m_129921_() - startTick > TICKS) return;
                    player.m_21195_(MobEffects.f_19597_);
                    player.m_21195_(MobEffects.f_19610_);
                    player.m_21195_(MobEffects.f_19604_);
                    // The task re-queues itself 20 ticks ahead, and the early returns above are
                    // the only way the loop ends.
                    TickScheduler.schedule(new TickTask(server.m_129921_() + 20, this));
                }
            };
            // The first clearing happens 20 ticks after the cast, not immediately.
            TickScheduler.schedule(new TickTask(server.m_129921_() + 20, clearLoop));
        }
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11668_, SoundSource.PLAYERS, 1.0f, 1.5f);
        player.m_213846_(Component.m_237113_("§e[Kim Long Bất Hoại] §a30 giây §7miễn knockback + stun + choáng!"));
    }

    @OnlyIn(Dist.CLIENT)
    public Object getExecutionPacket(SkillContainer c, FriendlyByteBuf b) {
        // Client-only: sends this skill's slot and the given buffer as a CAST request.
        return new CPSkillRequest(c.getSlot(), CPSkillRequest.WorkType.CAST, b);
    }
}
