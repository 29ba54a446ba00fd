/*
 * Gives the player a 300-tick defensive stance. A TAKE_DAMAGE_EVENT_HURT listener cuts every
 * incoming hit and strikes a living attacker back for half of the amount removed. The cut is 50%
 * if the cultivation capability reports realm 1 or higher, else 30%. It is chosen once at cast
 * time and captured by the listener, so a realm change mid-stance does not affect it. A
 * tick-scheduled task under the same UUID removes the listener when the stance ends.
 */
package com.jalrolix.anhhungxadieu.skills.kungfu;

import com.jalrolix.anhhungxadieu.cultivation.CultivationCapability;
import com.jalrolix.anhhungxadieu.util.AnimUtil;
import com.jalrolix.anhhungxadieu.util.EffectUtil;
import com.jalrolix.anhhungxadieu.util.TickScheduler;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.network.client.CPSkillRequest;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.entity.eventlistener.PlayerEventListener;

/**
 * Thái Cực Quyền / 太极拳 - Stance Skill
 *
 * Activate:
 *   - Very low stamina cost (20)
 *   - Enter defensive stance for 15 seconds
 *   - All incoming damage * (1 - 0.3) [30% reduction]
 *   - With realm level 1 or higher (Tiên Thiên Công): 50% reduction
 *   - Counter-hit: 50% of blocked damage reflected to attacker
 *
 * FX: fxTienThienHoThe
 * Animation: thai_cuc_quyen
 */
public class ThaicucQuyenSkill extends Skill {

    private static final float STAMINA_COST  = 20.0f;
    private static final int   STANCE_DURATION = 300;   // 15 seconds
    private static final float DMG_REDUCE      = 0.30f;
    /**
     * Used when hasTienThienCong is true. It also raises the counter, since the counter is a share
     * of the blocked amount.
     */
    private static final float DMG_REDUCE_TTK  = 0.50f;
    private static final float COUNTER_RATIO   = 0.50f;

    /**
     * Shared key for the listener and its scheduled removal. Reusing it lets a recast replace the
     * active listener instead of stacking a second one.
     */
    private static final UUID   LISTENER_TAKE = UUID.fromString("e5f6a7b8-5001-5001-5001-000000000001");

    public ThaicucQuyenSkill(SkillBuilder<?> builder) {
        super(builder);
    }

    public static SkillBuilder<ThaicucQuyenSkill> createSkillBuilder() {
        return new SkillBuilder<ThaicucQuyenSkill>()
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
        boolean hasTTK = hasTienThienCong(player);
        // Fixed at cast. For example, 20 incoming damage leaves 10 taken with TTK, or 14 without.
        float reduction = hasTTK ? DMG_REDUCE_TTK : DMG_REDUCE;

        PlayerEventListener listener = serverPatch.getEventListener();
        // Removes any stance listener still active from an earlier cast before adding the new one.
        listener.removeListener(PlayerEventListener.EventType.TAKE_DAMAGE_EVENT_HURT, LISTENER_TAKE);

        // Reduce incoming + counter
        listener.addEventListener(PlayerEventListener.EventType.TAKE_DAMAGE_EVENT_HURT, LISTENER_TAKE, event -> {
            event.attachValueModifier(ValueModifier.multiplier(1.0f - reduction));
            // incoming is the blocked share, not the damage taken. For 20 damage with TTK, blocked
            // is 10 and the counter is 5. Without TTK, blocked is 6 and the counter is 3.
            float incoming = event.getDamage() * reduction;
            float counter = incoming * COUNTER_RATIO;
            // Zero-damage hits produce no counter and no message.
            if (counter > 0) {
                // Only sources with a LivingEntity as their entity are countered. Sourceless
                // damage is still reduced but reflects nothing.
                Entity sourceEntity = event.getDamageSource().m_7639_();
                if (sourceEntity instanceof LivingEntity attacker) {
                    attacker.m_6469_(player.m_9236_().m_269111_().m_269075_(player), counter);
                    player.m_213846_(Component.m_237113_("§d[Thái Cực Quyền] §7Phản đòn §c" + String.format("%.1f", counter)));
                }
            }
        });

        // Slow passive effect
        player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, STANCE_DURATION, 0, false, false));

        // End stance after 15 seconds
        TickScheduler.schedule(player, LISTENER_TAKE, new TickTask(player.m_20194_().m_129921_() + STANCE_DURATION, () -> {
            // Runs STANCE_DURATION (300) ticks after the cast tick. It removes the listener by the
            // shared UUID and announces the end.
            listener.removeListener(PlayerEventListener.EventType.TAKE_DAMAGE_EVENT_HURT, LISTENER_TAKE);
            player.m_213846_(Component.m_237113_("§d[Thái Cực Quyền] §7Tư thế đã kết thúc."));
        }));
        EffectUtil.fxTienThienHoThe((ServerLevel) player.m_9236_(), player);
        AnimUtil.play(player,"thai_cuc_quyen");
        player.m_9236_().m_5594_(null, player.m_20183_(),
                SoundEvents.f_12320_, SoundSource.PLAYERS, 1.0f, 0.6f);
        String ttcMsg = hasTTK ? " §6[+TTK: giảm 50%]" : " §7[giảm 30%]";
        player.m_213846_(Component.m_237113_(
                "§d[Thái Cực Quyền] §eKhởi động tư thế! 15 giây." + ttcMsg));
        player.m_213846_(Component.m_237113_("§d[Thái Cực Quyền] §7Mọi đòn tấn công sẽ bị phản §c50%§7."));
        // Plays a forward-step animation in addition to the custom thai_cuc_quyen one started
        // above.
        serverPatch.playAnimationSynchronized(Animations.BIPED_STEP_FORWARD, 0.0f);
    }

    @OnlyIn(Dist.CLIENT)
    public Object getExecutionPacket(SkillContainer container, FriendlyByteBuf args) {
        return new CPSkillRequest(container.getSlot(), CPSkillRequest.WorkType.CAST, args);
    }

    /**
     * Unlike the realm lookup in the combo skill, this has no exp or session condition. It is
     * false only when the capability is absent or reports realm below 1.
     */
    private boolean hasTienThienCong(ServerPlayer player) {
        final boolean[] has = {false};
        CultivationCapability.get(player).ifPresent(d -> {
            has[0] = d.getRealmLevel() >= 1;
        });
        return has[0];
    }
}
