/*
 * Gives the player a 15-second guard. A hurt-event listener under a fixed uid attaches a 0.01
 * multiplier to incoming damage. A MobEffectInstance is applied for the same 300 ticks. A tick
 * task keyed by that uid later removes the listener and sends a closing chat message. canExecute
 * gates the cast on stamina, and getExecutionPacket is the client side's request for the cast.
 */
package com.jalrolix.anhhungxadieu.skills.hanglong;

import com.jalrolix.anhhungxadieu.util.AnimUtil;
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
 * THẦN LONG HỘ THỂ
 * - Passive 15 giây
 * - Quái đánh player: damage giảm 99% (giữ lại 1%)
 */
public class ThanLongHoTheSkill extends Skill {

    /**
     * Threshold only: canExecute compares the executor's stamina against it, and nothing here
     * subtracts it.
     */
    private static final float STAMINA = 45f;

    public ThanLongHoTheSkill(SkillBuilder<?> builder) {
        super(builder);
    }

    /**
     * Registers as a passive-category skill whose resource is stamina.
     */
    public static SkillBuilder<ThanLongHoTheSkill> createSkillBuilder() {
        return new SkillBuilder<ThanLongHoTheSkill>()
            .setCategory(SkillCategories.PASSIVE)
            .setResource(Resource.STAMINA);
    }

    @Override
    public boolean canExecute(SkillContainer container) {
        // The parent's checks run first, then stamina must be at least 45. For example, 44.9 is
        // refused and 45.0 passes.
        if (!super.canExecute(container)) return false;
        return container.getExecutor().getStamina() >= STAMINA;
    }

    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {
        ServerPlayerPatch patch = container.getServerExecutor();
        if (patch == null) return;
        ServerPlayer player = patch.getOriginal();

        // Fixed uid shared by the listener and the removal task, so every cast and its timer
        // address the same entries.
        UUID uid = UUID.fromString("aaaa1001-1001-1001-1001-000000000010");
        final int DURATION = 300; // 15 giây

        PlayerEventListener listener = patch.getEventListener();
        // Removing under this uid first lets a recast put its listener in place of the earlier one
        // instead of adding a second one with the same id.
        listener.removeListener(PlayerEventListener.EventType.TAKE_DAMAGE_EVENT_HURT, uid);
        listener.addEventListener(PlayerEventListener.EventType.TAKE_DAMAGE_EVENT_HURT, uid, evt -> {
            // Nhân 0.01, chỉ để lại 1%
            evt.attachValueModifier(ValueModifier.multiplier(0.01f));
        });

        // Kháng cự (Resistance 20)
        player.m_7292_(new MobEffectInstance(
            MobEffects.f_19606_, DURATION, 19, false, true));

        // Hẹn giờ gỡ
        MinecraftServer server = player.m_20194_();
        if (server != null) {
            // The task fires 300 ticks after the current tick, matching the effect's length. For
            // example, a cast at tick 1000 is taken down at tick 1300.
            TickScheduler.schedule(player, uid, new TickTask(
                server.m_129921_() + DURATION,
                () -> {
                    // The uid is shared, so a later cast's task replaces this one and removes its
                    // listener at its own time.
                    listener.removeListener(PlayerEventListener.EventType.TAKE_DAMAGE_EVENT_HURT, uid);
                    player.m_213846_(Component.m_237113_(
                        "§c[Thần Long Hộ Thể] §7Tán."));
                }
            ));
        }

        AnimUtil.play(player, "than_long_ho_the");
        player.m_9236_().m_5594_(null, player.m_20183_(),
            SoundEvents.f_12513_, SoundSource.PLAYERS, 1.0f, 0.5f);
        player.m_213846_(Component.m_237113_(
            "§c[Thần Long Hộ Thể] §eKhai! 15 giây §cgiảm 99% damage!"));
    }

    @OnlyIn(Dist.CLIENT)
    public Object getExecutionPacket(SkillContainer container, FriendlyByteBuf args) {
        // Client-only: builds a CAST request for this container's slot, carrying args through
        // unchanged.
        return new CPSkillRequest(container.getSlot(), CPSkillRequest.WorkType.CAST, args);
    }
}
