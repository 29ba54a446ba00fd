/*
 * A one-shot identity skill that is paid for with stamina and boosts the caster at once.
 * canExecute first requires the base check and then at least STAMINA_COST stamina. On the client,
 * getExecutionPacket builds the cast request. On the server, executeOnServer applies four timed
 * effects and raises stamina, then plays the animation, particles and two sounds and sends two
 * chat lines. The skill keeps no state of its own between casts.
 */
package com.jalrolix.anhhungxadieu.skills;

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

public class NoiKhiTuanHoanSkill extends Skill {

    private static final float STAMINA_COST = 25f;
    /**
     * The first three effects use this tick count, while the fourth has its own length of 120
     * ticks (6 s).
     */
    private static final int DURATION = 2400; // 120s
    private static final float STAMINA_REFILL = 1.00f; // fraction of max stamina restored

    public NoiKhiTuanHoanSkill(SkillBuilder<?> builder) {
        super(builder);
    }

    public static SkillBuilder<NoiKhiTuanHoanSkill> createSkillBuilder() {
        // canExecute's own stamina threshold is checked on top of this builder's base rules.
        return new SkillBuilder<NoiKhiTuanHoanSkill>().setCategory(SkillCategories.IDENTITY) .setActivateType(ActivateType.ONE_SHOT).setResource(Resource.STAMINA);
    }

    @Override
    public boolean canExecute(SkillContainer container) {
        if (!super.canExecute(container)) return false;
        // The comparison includes equality, so a player with exactly 25 stamina can cast.
        return container.getExecutor().getStamina() >= STAMINA_COST;
    }

    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {
        ServerPlayerPatch patch = container.getServerExecutor();
        // With no server executor the method returns before any effect, stamina change or
        // feedback.
        if (patch == null) return;
        ServerPlayer player = patch.getOriginal();

        // Amplifiers count from zero, so 4 gives level 5 and 19 gives level 20; the last
        // constructor flag hides the third and fourth effects.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, DURATION, 4, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, DURATION, 19, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19618_, DURATION, 0, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 120, 0, false, false));

        float maxStamina = patch.getMaxStamina();
        float curStamina = patch.getStamina();
        // At a refill of 1.00 the sum is never below max for any non-negative current value, so
        // the clamp sets stamina to full: max 15 and current 4 gives min(15, 19) = 15.
        float newStamina = Math.min(maxStamina, curStamina + maxStamina * STAMINA_REFILL);
        patch.setStamina(newStamina);

        AnimUtil.play(player, "noi_khi_tuan_hoan");
        // The cast to ServerLevel relies on this method running on the server side.
        EffectUtil.fxNoiKhiTuanHoan((ServerLevel) player.m_9236_(), player);
        // Both sounds play at the player's block position, the first at pitch 0.5 and the second
        // at half volume and pitch 2.0.
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11871_, SoundSource.PLAYERS, 1f, 0.5f);
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 0.5f, 2.0f);
        player.m_213846_(Component.m_237113_("§6[Nội Khí Tuần Hoàn] §eKhai mạch! §730 giây."));
        player.m_213846_(Component.m_237113_("§7Hồi máu §aRegen V §7| §aAbsorption II §7| Stamina +50%"));
    }

    @OnlyIn(Dist.CLIENT)
    public Object getExecutionPacket(SkillContainer container, FriendlyByteBuf args) {
        // The request carries this container's slot and passes args through unchanged.
        return new CPSkillRequest(container.getSlot(), CPSkillRequest.WorkType.CAST, args);
    }
}
