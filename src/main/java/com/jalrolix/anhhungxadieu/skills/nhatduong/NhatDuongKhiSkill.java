/*
 * Fires a single flat-damage shot. executeOnServer raycasts up to 30 blocks through NDUtil and, on
 * a hit, deals a fixed 50,000 via m_6469_. It then plays an effect, an animation, one sound at the
 * target and one at the caster, and reports the hit in chat. A miss produces only a chat line.
 * canExecute requires at least 30 stamina on top of the base check.
 */
package com.jalrolix.anhhungxadieu.skills.nhatduong;

import com.jalrolix.anhhungxadieu.util.AnimUtil;
import com.jalrolix.anhhungxadieu.util.EffectUtil;

import java.util.Optional;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import yesman.epicfight.network.client.CPSkillRequest;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

/**
 * <b>Nhất Dương Khí</b>
 *
 * Phát một luồng chỉ khí, đánh trúng mục tiêu đầu tiên trong tầm 30 block.
 *
 * Sát thương: 50,000 · Phạm vi: 30 block · Stamina: 30
 */
public class NhatDuongKhiSkill extends Skill {

    private static final float STAMINA = 30.0f;

    public NhatDuongKhiSkill(SkillBuilder<?> builder) {
        super(builder);
    }

    public static SkillBuilder<NhatDuongKhiSkill> createSkillBuilder() {
        return new SkillBuilder<NhatDuongKhiSkill>()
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
        Optional<LivingEntity> targetOpt = NDUtil.raycast(player, 30.0f);

        // Returns before any effect, animation or sound, so a miss shows nothing beyond the chat
        // line.
        if (targetOpt.isEmpty()) {
            player.m_213846_(Component.m_237113_("§e[Nhất Dương Khí] §7Hụt!"));
            return;
        }

        LivingEntity target = targetOpt.get();
        // The amount does not depend on the target; the chat line below repeats it as the literal
        // text "50,000".
        target.m_6469_(player.m_9236_().m_269111_().m_269425_(), 50_000f);

        EffectUtil.fxNhatDuongChi((ServerLevel) player.m_9236_(), player);
        AnimUtil.play(player, "nhat_duong_khi");
        // The first sound plays at the target's m_20183_, the second at the caster's, both with
        // pitch 2.0.
        player.m_9236_().m_5594_(null, target.m_20183_(), SoundEvents.f_11685_, SoundSource.PLAYERS, 1.2f, 2.0f);
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12089_, SoundSource.PLAYERS, 0.5f, 2.0f);

        player.m_213846_(Component.m_237113_(
                "§e[Nhất Dương Khí] §c50,000 §7damage → §e" + target.m_7755_().getString()));
    }

    @OnlyIn(Dist.CLIENT)
    public Object getExecutionPacket(SkillContainer container, FriendlyByteBuf args) {
        return new CPSkillRequest(container.getSlot(), CPSkillRequest.WorkType.CAST, args);
    }
}
