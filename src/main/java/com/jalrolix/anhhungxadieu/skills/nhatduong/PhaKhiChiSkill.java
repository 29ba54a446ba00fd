/*
 * Stamina-gated skill that, on the server, picks one living target with NDUtil.raycast up to 15f
 * away. If a target is found, it breaks the target's shield, clears its buffs and applies a flat
 * 5000 through m_6469_. It then plays FX, an animation and a sound, and reports to the caster.
 * With no target the caster only gets a message. The client side starts it by sending a CAST
 * request for the container's slot.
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
 * Phá Khí Chỉ (破气指) — shield break + buff dispel
 *
 * Effects on the target found by a 15-block raycast:
 * - Break its shield
 * - Clear its buffs
 * - Deal 5000 flat damage
 * - FX, animation and sound at the target
 */
public class PhaKhiChiSkill extends Skill {

    private static final float STAMINA = 25f;

    public PhaKhiChiSkill(SkillBuilder<?> builder) {
        super(builder);
    }

    public static SkillBuilder<PhaKhiChiSkill> createSkillBuilder() {
        return new SkillBuilder<PhaKhiChiSkill>()
                .setCategory(SkillCategories.IDENTITY)
                .setActivateType(ActivateType.ONE_SHOT)
                .setResource(Resource.STAMINA);
    }

    @Override
    public boolean canExecute(SkillContainer c) {
        // Adds a stamina floor on top of the base checks: 25 or more passes, 24.9 does not.
        return super.canExecute(c) && c.getExecutor().getStamina() >= STAMINA;
    }

    public void executeOnServer(SkillContainer c, FriendlyByteBuf buf) {
        ServerPlayerPatch patch = c.getServerExecutor();
        if (patch == null) return;
        ServerPlayer player = patch.getOriginal();

        Optional<LivingEntity> opt = NDUtil.raycast(player, 15f);
        // Returning before any effect means a miss leaves the target untouched.
        if (opt.isEmpty()) {
            player.m_213846_(Component.m_237113_("§3[Phá Khí Chỉ] §7Không có mục tiêu!"));
            return;
        }
        LivingEntity target = opt.get();

        NDUtil.breakShield(target);
        // The returned count is used only in the closing message, where 3 cleared buffs shows as
        // 3.
        int cleared = NDUtil.clearBuffs(target);
        target.m_6469_(player.m_9236_().m_269111_().m_269425_(), 5000f);

        // The cast to ServerLevel relies on running on the server. The FX and animation are given
        // the caster, while the sound is placed at target.m_20183_().
        EffectUtil.fxNhatDuongChi((ServerLevel) player.m_9236_(), player);
        AnimUtil.play(player, "pha_khi_chi");
        player.m_9236_().m_5594_(null, target.m_20183_(),
                SoundEvents.f_11983_, SoundSource.PLAYERS, 1.2f, 1.5f);

        player.m_213846_(Component.m_237113_(
                "§3[Phá Khí Chỉ] §7Phá khiên + §c" + cleared + " §7buff → §e" + target.m_7755_().getString()));
    }

    @OnlyIn(Dist.CLIENT)
    public Object getExecutionPacket(SkillContainer c, FriendlyByteBuf buf) {
        return new CPSkillRequest(c.getSlot(), CPSkillRequest.WorkType.CAST, buf);
    }
}
