/*
 * A one-shot stamina skill that raises the caster's outgoing damage for 500 ticks: ×2 for the
 * first half and ×3 for the second, worked out from the server tick count on each damage event. A
 * damage-modify listener and a scheduled TickTask share one UUID key. That lets the task remove
 * the listener under that key and then play the closing effects and chat line. canExecute requires
 * 40 stamina.
 */
package com.jalrolix.anhhungxadieu.skills.nhatduong;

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

public class DuongKhiBaoPhatSkill extends Skill {
    private static final float STAMINA = 40f;

    public DuongKhiBaoPhatSkill(SkillBuilder<?> builder) { super(builder); }

    public static SkillBuilder<DuongKhiBaoPhatSkill> createSkillBuilder() {
        return new SkillBuilder<DuongKhiBaoPhatSkill>()
                .setCategory(SkillCategories.IDENTITY)
                .setActivateType(ActivateType.ONE_SHOT)
                .setResource(Resource.STAMINA);
    }

    @Override
    public boolean canExecute(SkillContainer c) {
        return super.canExecute(c) && c.getExecutor().getStamina() >= STAMINA;
    }

    public void executeOnServer(SkillContainer c, FriendlyByteBuf args) {
        ServerPlayerPatch p = c.getServerExecutor();
        if (p == null) return;
        ServerPlayer orig = p.getOriginal();

        // A fixed key for this buff's listener and end task; every cast reuses it.
        final UUID BUFF_UUID = UUID.fromString("bbbb2002-2002-2002-2002-000000000004");
        final int DUR = 500; // 25 giây
        // The reference point for the phase switch; each cast takes a fresh value.
        final int startTick = orig.m_20194_().m_129921_();

        PlayerEventListener listener = p.getEventListener();
        // Dropping any listener under this key first makes a recast replace the buff instead of
        // stacking a second multiplier.
        listener.removeListener(PlayerEventListener.EventType.MODIFY_DAMAGE_EVENT, BUFF_UUID);
        listener.addEventListener(PlayerEventListener.EventType.MODIFY_DAMAGE_EVENT, BUFF_UUID, evt -> {
            int elapsed = orig.m_20194_().m_129921_() - startTick;
            // Cast at tick 1000: at tick 1200 elapsed is 200, under 250, so the multiplier is ×2.
            // From tick 1250 on it is ×3 until the listener is removed.
            float mult = elapsed < DUR / 2 ? 2f : 3f;
            evt.attachValueModifier(ValueModifier.multiplier(mult));
        });

        // The effect runs the same 500 ticks at amplifier 9, non-ambient and with particles shown.
        orig.m_7292_(new MobEffectInstance(MobEffects.f_19600_, DUR, 9, false, true));

        MinecraftServer srv = orig.m_20194_();
        // The end task fires 500 ticks after now and is registered under the player and BUFF_UUID.
        if (srv != null) TickScheduler.schedule(orig, BUFF_UUID, new TickTask(srv.m_129921_() + DUR, () -> {
            listener.removeListener(PlayerEventListener.EventType.MODIFY_DAMAGE_EVENT, BUFF_UUID);
            EffectUtil.fxCuuDuongActive((ServerLevel) orig.m_9236_(), orig);
            AnimUtil.play(orig, "duong_khi_bao_phat");
            orig.m_213846_(Component.m_237113_("§e[Dương Khí Bạo Phát] §7Tán."));
        }));

        orig.m_9236_().m_5594_(null, orig.m_20183_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1f, 1.5f);
        orig.m_213846_(Component.m_237113_("§e[Dương Khí Bạo Phát] §c×2→×3 damage §725 giây!"));
    }

    @OnlyIn(Dist.CLIENT)
    public Object getExecutionPacket(SkillContainer c, FriendlyByteBuf args) {
        return new CPSkillRequest(c.getSlot(), CPSkillRequest.WorkType.CAST, args);
    }
}
