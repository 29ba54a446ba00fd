/*
 * Puts the player into a timed chi-gathering stance. A TAKE_DAMAGE_EVENT_HURT listener cuts each
 * hit to 40% and banks the removed 60% as chi. The listener and a tick-scheduled timeout share two
 * one-element arrays: the chi total and a released flag. Whichever reaches its trigger first (chi
 * of at least 3000, or 400 ticks) sets the flag, removes the listener and calls releaseChi, and
 * the other path then does nothing. releaseChi splits the banked chi evenly as damage among living
 * entities around the player.
 */
package com.jalrolix.anhhungxadieu.skills.kungfu;

import com.jalrolix.anhhungxadieu.util.AnimUtil;
import com.jalrolix.anhhungxadieu.util.EffectUtil;
import com.jalrolix.anhhungxadieu.util.TickScheduler;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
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
 * Thái Cực Công / 太极功
 *
 * Activate:
 *   - Enter chi-gathering mode for 20 seconds
 *   - Collects damage absorbed (60%) into chi buffer
 *   - Mode auto-releases the accumulated chi as AOE at 20s OR when chi reaches 3000
 *
 * FX: fxTienThienHoThe
 * Animation: thai_cuc_cong
 */
public class ThaicucCongSkill extends Skill {

    private static final float STAMINA_COST = 25.0f;
    private static final int   DURATION     = 400; // 20 seconds
    /**
     * Sets both the banked share and the damage kept, 1 - 0.60 = 0.40. A 100-damage hit banks 60
     * and lets 40 through.
     */
    private static final float ABSORB_RATIO = 0.60f;
    private static final float MAX_CHI      = 3000.0f;
    private static final float RELEASE_RANGE= 5.0f;

    /**
     * A fixed key for both the listener and the scheduled task. Because of it, a new cast can find
     * and replace the previous cast's listener.
     */
    private static final UUID LISTENER_UUID = UUID.fromString("d5e6f7a8-9001-9001-9001-000000000001");

    public ThaicucCongSkill(SkillBuilder<?> builder) {
        super(builder);
    }

    public static SkillBuilder<ThaicucCongSkill> createSkillBuilder() {
        return new SkillBuilder<ThaicucCongSkill>()
                .setCategory(SkillCategories.IDENTITY)
                .setActivateType(ActivateType.ONE_SHOT)
                .setResource(Resource.STAMINA);
    }

    @Override
    public boolean canExecute(SkillContainer container) {
        if (!super.canExecute(container)) return false;
        return container.getExecutor().getStamina() >= STAMINA_COST;
    }

    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {
        ServerPlayerPatch serverPatch = container.getServerExecutor();
        if (serverPatch == null) return;
        ServerPlayer player = serverPatch.getOriginal();

        // Fresh arrays on every cast, mutated from the lambdas below. The listener and the timer
        // share them per cast.
        float[] chiAccum = {0.0f};
        boolean[] released = {false};

        PlayerEventListener listener = serverPatch.getEventListener();
        // Drops any listener left from an earlier cast, so only one absorber is attached at a
        // time.
        listener.removeListener(PlayerEventListener.EventType.TAKE_DAMAGE_EVENT_HURT, LISTENER_UUID);

        // Defensive posture
        player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, DURATION, 0, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, DURATION, 0, false, true));

        // Absorb 60% of incoming damage
        listener.addEventListener(PlayerEventListener.EventType.TAKE_DAMAGE_EVENT_HURT, LISTENER_UUID, evt -> {
            // Ignores hits that arrive after release, in case the event fires before removal takes
            // effect.
            if (released[0]) return;
            float absorbed = evt.getDamage() * ABSORB_RATIO;
            chiAccum[0] += absorbed;
            // The chi is credited before the multiplier is attached. The banked amount is
            // therefore computed from evt.getDamage() as read at this point.
            evt.attachValueModifier(ValueModifier.multiplier(1.0f - ABSORB_RATIO));

            // Check milestones every 500 chi
            int currentMilestone = (int)(chiAccum[0] / 500);
            // A message is sent when the total crosses a 500 boundary. For example, 480 plus an
            // absorbed 30 gives 510: the current milestone is 1, the previous is 0, so it
            // announces. A hit that jumps two boundaries sends only one message.
            int prevMilestone = (int)((chiAccum[0] - absorbed) / 500);
            if (currentMilestone > prevMilestone) {
                player.m_213846_(Component.m_237113_(
                        "§b[Thái Cực Công] §7Khí tích: §e" + (int)chiAccum[0] + "§7/§e" + (int)MAX_CHI));
            }

            // Auto-release at 3000
            if (chiAccum[0] >= MAX_CHI && !released[0]) {
                // The whole total is released, including any overshoot. For example, 2900 plus an
                // absorbed 200 releases 3100, not 3000.
                released[0] = true;
                releaseChi(player, chiAccum[0]);
                listener.removeListener(PlayerEventListener.EventType.TAKE_DAMAGE_EVENT_HURT, LISTENER_UUID);
            }
        });

        // Auto-release after 20 seconds
        MinecraftServer server = player.m_20194_();
        if (server != null) {
            // Fires DURATION (400) ticks after the current server tick. If the cap was hit first,
            // released is already true and nothing happens. Otherwise it removes the listener
            // before releasing, so no further hits are banked.
            TickScheduler.schedule(player, LISTENER_UUID, new TickTask(server.m_129921_() + DURATION, () -> {
                if (!released[0]) {
                    released[0] = true;
                    listener.removeListener(PlayerEventListener.EventType.TAKE_DAMAGE_EVENT_HURT, LISTENER_UUID);
                    releaseChi(player, chiAccum[0]);
                }
            }));
        }

        // VFX
        EffectUtil.fxTienThienHoThe((ServerLevel) player.m_9236_(), player);
        // The stance effects, messages and sound run whether or not the timer was scheduled.
        AnimUtil.play(player,"thai_cuc_cong");
        player.m_9236_().m_5594_(null, player.m_20183_(),
                SoundEvents.f_12320_, SoundSource.PLAYERS, 1.0f, 0.5f);
        player.m_213846_(Component.m_237113_("§b[Thái Cực Công] §eBắt đầu tích khí! (20 giây)"));
        player.m_213846_(Component.m_237113_("§7Hấp thụ §b60% §7damage, tích tối đa §e3000 §7khí."));
    }

    /**
     * A zero total means no hit was absorbed during the stance. In that case only a message is
     * sent.
     */
    private void releaseChi(ServerPlayer player, float chi) {
        if (chi <= 0) {
            player.m_213846_(Component.m_237113_("§b[Thái Cực Công] §7Khí quá ít, không đủ phóng."));
            return;
        }
        DamageSource src = player.m_9236_().m_269111_().m_269075_(player);
        // Grows the player's bounding box by 5 on each side. Every living entity in it other than
        // the player counts, with no facing check.
        AABB box = player.m_20191_().m_82400_(RELEASE_RANGE);
        List<LivingEntity> targets = player.m_9236_().m_6443_(LivingEntity.class, box,
                e -> e != player && e.m_6084_());

        if (targets.isEmpty()) {
            player.m_213846_(Component.m_237113_("§b[Thái Cực Công] §7Phóng khí §e" + (int)chi + " §7vào không khí (không có mục tiêu)."));
            return;
        }

        // The chi is divided evenly: 3000 chi on 4 targets is 750 each. Each target also gets a
        // 60-tick effect with amplifier 1.
        float dmgPerTarget = chi / targets.size();
        for (LivingEntity t : targets) {
            t.m_6469_(src, dmgPerTarget);
            t.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 1));
        }
        player.m_9236_().m_5594_(null, player.m_20183_(),
                SoundEvents.f_12313_, SoundSource.PLAYERS, 1.5f, 0.5f);
        player.m_213846_(Component.m_237113_(
                "§b[Thái Cực Công] §ePhóng khí §c" + (int)chi + " §7→ " + targets.size() + " mục tiêu (§c"
                + String.format("%.0f", dmgPerTarget) + " §7mỗi người)!"));
    }

    @OnlyIn(Dist.CLIENT)
    public Object getExecutionPacket(SkillContainer container, FriendlyByteBuf args) {
        return new CPSkillRequest(container.getSlot(), CPSkillRequest.WorkType.CAST, args);
    }
}
