/*
 * Identity skill whose cast, allowed by a 40-stamina check, registers a MODIFY_DAMAGE_EVENT
 * listener whose damage multiplier depends on the server ticks elapsed since the cast. The cast
 * also grants two effects for 2400 ticks and schedules three tasks measured from the cast's start
 * tick. The tasks at 800 and 1600 ticks only announce phase changes, and the task at 2400
 * unregisters the listener. The listener and the end task share DAMAGE_UUID, so a recast replaces
 * both and restarts the phase clock from the new start tick.
 */
package com.jalrolix.anhhungxadieu.skills;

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
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.network.client.CPSkillRequest;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.entity.eventlistener.PlayerEventListener;

/**
 * IDENTITY — Dương Khí Bộc Phát.
 * Active: cần ít nhất 40 stamina, hiệu lực 120 giây:
 *   • damage nhân theo phase (MODIFY_DAMAGE_EVENT)
 *   • Strength XX + Speed II
 *   • Thông báo khi chuyển phase và khi hết hiệu lực
 */
public class DuongKhiBocPhatSkill extends Skill {

    /**
     * Compared with current stamina only; nothing here subtracts it.
     */
    private static final float STAMINA_COST = 40f;
    /**
     * Covers three 800-tick phases and is used both as the effect duration and as the end-task
     * delay.
     */
    private static final int DURATION = 2400;       // 120 giây = 2400 ticks
    /**
     * Keys both the damage listener and the end task, so a recast replaces each instead of adding
     * a second multiplier.
     */
    private static final UUID DAMAGE_UUID = UUID.fromString("ee05ff06-3333-3333-3333-000000000001");

    // Phase damage multiplier theo thời gian đã trôi qua (3 phase):
    //   Phase 1: ticks [0, 800)    → 40s đầu     → x2.0
    //   Phase 2: ticks [800, 1600) → 40s giữa   → x2.5
    //   Phase 3: ticks [1600, 2400) → 40s cuối   → x10.0
    private static final float[] PHASE_MULT = { 2.0f, 2.5f, 10.0f };

    public DuongKhiBocPhatSkill(SkillBuilder<?> builder) {
        super(builder);
    }

    public static SkillBuilder<DuongKhiBocPhatSkill> createSkillBuilder() {
        return new SkillBuilder<DuongKhiBocPhatSkill>()
            .setCategory(SkillCategories.IDENTITY)
            .setActivateType(ActivateType.ONE_SHOT)
            .setResource(Resource.STAMINA);
    }

    @Override
    public boolean canExecute(SkillContainer container) {
        if (!super.canExecute(container)) return false;
        // Stamina of exactly 40 is enough, after the base checks pass.
        return container.getExecutor().getStamina() >= STAMINA_COST;
    }

    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {
        ServerPlayerPatch patch = container.getServerExecutor();
        if (patch == null) return;
        ServerPlayer player = patch.getOriginal();
        // Captured once per cast and read by the listener and all three tasks, so every phase
        // boundary is measured from this tick.
        int startTick = player.m_20194_().m_129921_();

        // Damage listener: hệ số theo phase (800 ticks mỗi phase)
        PlayerEventListener listener = patch.getEventListener();
        // Removing first under the same UUID keeps only one phase multiplier active after a
        // recast.
        listener.removeListener(PlayerEventListener.EventType.MODIFY_DAMAGE_EVENT, DAMAGE_UUID);
        listener.addEventListener(
            PlayerEventListener.EventType.MODIFY_DAMAGE_EVENT, DAMAGE_UUID,
            evt -> {
                // Elapsed ticks are recomputed at each damage event, so the factor changes without
                // any task touching the listener.
                int elapsed = player.m_20194_().m_129921_() - startTick;
                // Integer division picks the phase: elapsed 799 gives index 0 (x2.0), 800 gives 1
                // (x2.5), and 1700 gives 2 (x10.0). Math.min caps the index at 2, so any tick past
                // 2400 before the end task runs keeps x10.0 instead of reading past the array.
                int phaseIdx = Math.min(2, elapsed / 800);
                float mult = PHASE_MULT[phaseIdx];
                evt.attachValueModifier(ValueModifier.multiplier(mult));
            }
        );

        // Amplifier 19 is level XX and amplifier 1 is level II, and both last DURATION ticks.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, DURATION, 19, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, DURATION, 1, false, true));
        player.m_20254_(0);

        MinecraftServer server = player.m_20194_();
        if (server != null) {
            // The message ticks must stay in step with the 800-tick divisor above. Changing the
            // phase length means updating both places. A recast's tasks replace the pending ones.
            TickScheduler.schedule(player, "duong_khi_boc_phat_2", new TickTask(
                startTick + 800,
                () -> player.m_213846_(Component.m_237113_(
                    "§6[Dương Khí Bộc Phát] §ePhase 2 — §cx2.5 §edamage!"))));
            TickScheduler.schedule(player, "duong_khi_boc_phat_3", new TickTask(
                startTick + 1600,
                () -> player.m_213846_(Component.m_237113_(
                    "§6[Dương Khí Bộc Phát] §c⚡ Phase 3 — §cx10.0 §edamage! TỐI ĐA!"))));
            // The end task falls at startTick + DURATION, matching the 2400-tick effects. It
            // removes the listener by UUID and then notifies the player.
            TickScheduler.schedule(player, DAMAGE_UUID, new TickTask(
                startTick + DURATION,
                () -> {
                    listener.removeListener(PlayerEventListener.EventType.MODIFY_DAMAGE_EVENT, DAMAGE_UUID);
                    player.m_213846_(Component.m_237113_(
                        "§6[Dương Khí Bộc Phát] §7Dương khí tản."));
                }));
        }

        player.m_9236_().m_5594_(null, player.m_20183_(),
            SoundEvents.f_11874_, SoundSource.PLAYERS, 1.0f, 0.5f);
        player.m_9236_().m_5594_(null, player.m_20183_(),
            SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0f, 0.7f);

        player.m_213846_(Component.m_237113_("§6[Dương Khí Bộc Phát] §eBùng phát! 120 giây."));
        // This text repeats the phase table in seconds, so it must change with PHASE_MULT and with
        // the 800-tick phase length.
        player.m_213846_(Component.m_237113_(
            "§70–40s §c×2.0 §7| 40–80s §c×2.5 §7| 80–120s §c×10.0 §7damage"));
    }

    @OnlyIn(Dist.CLIENT)
    public Object getExecutionPacket(SkillContainer container, FriendlyByteBuf args) {
        // Runs on the client only and sends a cast request for this slot to the server, where
        // executeOnServer runs.
        return new CPSkillRequest(container.getSlot(), CPSkillRequest.WorkType.CAST, args);
    }
}
