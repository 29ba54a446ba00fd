/*
 * A one-shot identity skill that cuts incoming damage for a fixed time. canExecute requires the
 * base check and at least STAMINA_COST stamina. executeOnServer registers a hurt listener under
 * LISTENER_UUID that scales damage by 1 - REDUCE and applies two effects for DURATION ticks. It
 * then schedules a TickTask under the same UUID, which removes that listener and tells the player,
 * before playing the animation, particles, sound and chat message. On the client,
 * getExecutionPacket sends the cast request for the slot.
 */
package com.jalrolix.anhhungxadieu.skills;

import com.jalrolix.anhhungxadieu.util.AnimUtil;
import com.jalrolix.anhhungxadieu.util.EffectUtil;
import com.jalrolix.anhhungxadieu.util.TickScheduler;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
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

public class TienThienHoTheSkill extends Skill {

    private static final float STAMINA_COST = 30f;
    private static final int DURATION = 2400; // 120s
    /**
     * Damage is multiplied by 1 - 0.99 = 0.01, so a 20-point hit becomes about 0.2.
     */
    private static final float REDUCE = 0.99f;

    /**
     * This UUID identifies the hurt listener and also keys the scheduled removal task.
     */
    private static final UUID LISTENER_UUID = UUID.fromString("aa01bb02-1111-1111-1111-000000000001");
    
    public TienThienHoTheSkill(SkillBuilder<?> builder) {
        super(builder);
    }

    public static SkillBuilder<TienThienHoTheSkill> createSkillBuilder() {
        return new SkillBuilder<TienThienHoTheSkill>().setCategory(SkillCategories.IDENTITY).setActivateType(ActivateType.ONE_SHOT).setResource(Resource.STAMINA);
    }

    @Override
    public boolean canExecute(SkillContainer container) {
        if (!super.canExecute(container)) return false;
        return container.getExecutor().getStamina() >= STAMINA_COST;
    }

    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {
        ServerPlayerPatch patch = container.getServerExecutor();
        if (patch == null) return;
        ServerPlayer player = patch.getOriginal();
        PlayerEventListener listener = patch.getEventListener();

        // The listener is removed before it is added, so a recast during the buff does not
        // register a second multiplier alongside the first.
        listener.removeListener(PlayerEventListener.EventType.TAKE_DAMAGE_EVENT_HURT, LISTENER_UUID);
        listener.addEventListener(PlayerEventListener.EventType.TAKE_DAMAGE_EVENT_HURT, LISTENER_UUID, evt ->
            evt.attachValueModifier(ValueModifier.multiplier(1.0f - REDUCE))
        );

        // Amplifier 19 gives level 20 with visible particles; the second effect is hidden and
        // lasts the same 2400 ticks.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, DURATION, 19, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, DURATION, 0, false, false));

        MinecraftServer server = player.m_20194_();
        // The task runs 2400 ticks (120 s) after the current value of m_129921_ and removes the
        // listener captured above.
        if (server != null) TickScheduler.schedule(player, LISTENER_UUID, new TickTask(server.m_129921_() + DURATION, () -> {
            listener.removeListener(PlayerEventListener.EventType.TAKE_DAMAGE_EVENT_HURT, LISTENER_UUID);
            player.m_213846_(Component.m_237113_("§6[Tiên Thiên Hộ Thể] §7Hộ thể khí tán."));
        }));

        AnimUtil.play(player, "tien_thien_ho_the");
        EffectUtil.fxTienThienHoThe((ServerLevel) player.m_9236_(), player);
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12513_, SoundSource.PLAYERS, 1f, 1.2f);
        player.m_213846_(Component.m_237113_("§6[Tiên Thiên Hộ Thể] §eKhai! §7120 giây, §cgiảm 99% §7mọi sát thương!"));
    }

    @OnlyIn(Dist.CLIENT)
    public Object getExecutionPacket(SkillContainer container, FriendlyByteBuf args) {
        // The request carries this container's slot and passes args through unchanged.
        return new CPSkillRequest(container.getSlot(), CPSkillRequest.WorkType.CAST, args);
    }
}
