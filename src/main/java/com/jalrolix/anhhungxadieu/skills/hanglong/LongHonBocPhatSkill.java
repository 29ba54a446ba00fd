/*
 * A one-shot identity skill that needs 45 stamina. On the server it registers a damage-modifying
 * listener on the player's event listener under a fixed UUID and grants two 500-tick effects. On
 * each event the listener reads the server tick and picks a multiplier from a three-entry table. A
 * task scheduled through TickScheduler 500 ticks later removes the listener under the same UUID
 * and posts an end message. Removing that UUID before adding means a recast does not leave two
 * listeners registered.
 */
package com.jalrolix.anhhungxadieu.skills.hanglong;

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

public class LongHonBocPhatSkill extends Skill {
    /**
     * Stamina floor checked by canExecute.
     */
    private static final float STAMINA = 45.0f;

    public LongHonBocPhatSkill(SkillBuilder<?> builder) {
        super(builder);
    }

    public static SkillBuilder<LongHonBocPhatSkill> createSkillBuilder() {
        return new SkillBuilder<LongHonBocPhatSkill>()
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
        // Captured before the listener is registered, so phase math counts from the cast.
        int startTick = player.m_20194_().m_129921_();
        // The listener's removal, its registration and the scheduled task all use this one key.
        UUID uid = UUID.fromString("aaaa1001-1001-1001-1001-000000000013");
        // Shared by both effects and the removal delay; each phase lasts 500 / 3 = 166 ticks under
        // integer division.
        int DURATION = 500;
        // Multipliers indexed by phase 0, 1 and 2.
        float[] PHASE = { 2.0f, 2.5f, 3.0f };
        PlayerEventListener listener = p.getEventListener();
        // Clears any listener an earlier cast left under this UUID before adding the new one.
        listener.removeListener(PlayerEventListener.EventType.MODIFY_DAMAGE_EVENT, uid);
        // Damage multiplier rises through three equal phases of the duration
        listener.addEventListener(PlayerEventListener.EventType.MODIFY_DAMAGE_EVENT, uid, evt -> {
            int elapsed = player.m_20194_().m_129921_() - startTick;
            // Example: elapsed 170 gives 170 / 166 = 1, so the multiplier is 2.5. Index 2 is
            // reached at 332, and min keeps index 2 for later ticks (498 / 166 = 3) so the array
            // is never overrun.
            int phase = Math.min(2, elapsed / (DURATION / 3));
            evt.attachValueModifier(ValueModifier.multiplier(PHASE[phase]));
        });
        // Amplifiers 19 and 3, that is levels twenty and four, both lasting the full duration.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, DURATION, 19, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, DURATION, 3, false, true));
        MinecraftServer server = player.m_20194_();
        if (server != null) {
            // The task is handed to TickScheduler with the player and UUID; when it fires it
            // removes the listener and announces the end.
            TickScheduler.schedule(player, uid, new TickTask(server.m_129921_() + DURATION, () -> {
                listener.removeListener(PlayerEventListener.EventType.MODIFY_DAMAGE_EVENT, uid);
                player.m_213846_(Component.m_237113_("§e[Long Hồn Bộc Phát] §7Tán."));
            }));
        }
        EffectUtil.fxHangLongGeneric((ServerLevel) player.m_9236_(), player);
        AnimUtil.play(player, "long_hon_boc_phat");
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11894_, SoundSource.PLAYERS, 1.0f, 0.7f);
        // 25 seconds is the 500 ticks at 20 per second.
        player.m_213846_(Component.m_237113_("§e[Long Hồn Bộc Phát] §c×2→×3 damage §725 giây!"));
    }

    @OnlyIn(Dist.CLIENT)
    public Object getExecutionPacket(SkillContainer c, FriendlyByteBuf b) {
        // Client-only: sends this skill's slot and the given buffer as a CAST request.
        return new CPSkillRequest(c.getSlot(), CPSkillRequest.WorkType.CAST, b);
    }
}
