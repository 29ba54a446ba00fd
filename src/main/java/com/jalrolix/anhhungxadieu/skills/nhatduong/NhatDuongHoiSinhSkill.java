/*
 * Heals the caster without needing a target. executeOnServer restores half the caster's m_21233_,
 * applies two timed effects, plays an effect, an animation and two sounds, and reports the
 * computed amount in chat. canExecute adds a 35-stamina floor to the base check, and
 * getExecutionPacket builds the client's CAST request.
 */
package com.jalrolix.anhhungxadieu.skills.nhatduong;

import com.jalrolix.anhhungxadieu.util.AnimUtil;
import com.jalrolix.anhhungxadieu.util.EffectUtil;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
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

/**
 * <b>Nhất Dương Hồi Sinh</b>
 *
 * Hồi phục 50% HP tối đa cho người dùng, kèm Regeneration V (10s) + Absorption V (20s).
 *
 * Hồi phục: 50% max HP · Effect: Regeneration V + Absorption V · Stamina: 35
 */
public class NhatDuongHoiSinhSkill extends Skill {

    /**
     * canExecute allows use at 35 or more stamina; 34.9 is refused.
     */
    private static final float STAMINA = 35.0f;

    public NhatDuongHoiSinhSkill(SkillBuilder<?> builder) {
        super(builder);
    }

    public static SkillBuilder<NhatDuongHoiSinhSkill> createSkillBuilder() {
        return new SkillBuilder<NhatDuongHoiSinhSkill>()
                .setCategory(SkillCategories.IDENTITY)
                .setActivateType(ActivateType.ONE_SHOT)
                .setResource(Resource.STAMINA);
    }

    @Override
    public boolean canExecute(SkillContainer container) {
        return super.canExecute(container)
                && container.getExecutor().getStamina() >= STAMINA;
    }

    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {
        ServerPlayerPatch playerpatch = container.getServerExecutor();
        if (playerpatch == null) {
            return;
        }
        ServerPlayer player = playerpatch.getOriginal();

        // Half of m_21233_, e.g. 30 gives 15.0; the chat line prints it rounded by %.0f, so 15.5
        // would show as 16.
        float healAmount = player.m_21233_() * 0.5f;
        // The chat line reports healAmount as computed here, not a value read back after this
        // call.
        player.m_5634_(healAmount);

        // The effect lasts 200 ticks (10 seconds) at amplifier 4, with false and true as the last
        // two arguments.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 200, 4, false, true));
        // The effect lasts 400 ticks, twice as long as the first, at the same amplifier.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 400, 4, false, true));

        EffectUtil.fxNoiKhiTuanHoan((ServerLevel) player.m_9236_(), player);
        AnimUtil.play(player, "nhat_duong_hoi_sinh");
        // Both sounds play at the caster's m_20183_, at different volume and pitch.
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12513_, SoundSource.PLAYERS, 1.0f, 1.5f);
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 0.5f, 2.0f);

        player.m_213846_(Component.m_237113_(
                "§c[Nhất Dương Hồi Sinh] §a+§f" + String.format("%.0f", healAmount) + " §7HP (50% max)! §aCứu mạng!"));
    }

    @OnlyIn(Dist.CLIENT)
    public Object getExecutionPacket(SkillContainer container, FriendlyByteBuf args) {
        return new CPSkillRequest(container.getSlot(), CPSkillRequest.WorkType.CAST, args);
    }
}
