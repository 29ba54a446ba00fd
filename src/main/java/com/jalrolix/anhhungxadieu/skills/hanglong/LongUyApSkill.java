/*
 * Applies two long-lasting debuffs to every target within 12 blocks in one cast. Targets come from
 * HLUtil.aoe. There is no empty check, so with no targets the animation and the sound still play,
 * and the chat line reports zero.
 */
package com.jalrolix.anhhungxadieu.skills.hanglong;

import com.jalrolix.anhhungxadieu.util.AnimUtil;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import yesman.epicfight.network.client.CPSkillRequest;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

// ================================================================
// Long Uy Áp
// Passive: quái trong 12m bị yếu và chậm trong 30 giây
// ================================================================
public class LongUyApSkill extends Skill {
    public LongUyApSkill(SkillBuilder<?> b) { super(b); }
    public static SkillBuilder<LongUyApSkill> createSkillBuilder() {
        return new SkillBuilder<LongUyApSkill>()
                .setCategory(SkillCategories.PASSIVE)
                .setResource(Resource.STAMINA);
    }

    /**
     * Minimum current stamina that canExecute requires, on top of the base skill checks.
     */
    private static final float STAMINA = 35f;

    @Override
    public boolean canExecute(SkillContainer c) { return super.canExecute(c) && c.getExecutor().getStamina() >= STAMINA; }

    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {
        ServerPlayerPatch patch = container.getServerExecutor();
        if (patch == null) return;
        ServerPlayer player = patch.getOriginal();

        List<LivingEntity> targets = HLUtil.aoe(player, 12f);
        // Both effects last 600 ticks, the 30 seconds the message states at 20 ticks per second.
        targets.forEach(t -> {
            // Amplifiers are zero-based, so 9 applies level 10 of the first effect and 6 applies
            // level 7 of the second.
            t.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 600, 9));
            t.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 600, 6));
        });

        // Plays the hang_long_chuong animation for this skill.
        AnimUtil.play(player, "hang_long_chuong");
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11894_, SoundSource.PLAYERS, 1f, 0.5f);
        player.m_213846_(Component.m_237113_("§5[Long Uy Áp] §e" + targets.size() + " §7quái: §c-50% damage §7+ §c-40% speed §730s!"));
    }

    /**
     * Client side: sends a CAST request for this slot so the server runs executeOnServer.
     */
    @OnlyIn(Dist.CLIENT)
    public Object getExecutionPacket(SkillContainer c, FriendlyByteBuf a) {
        return new CPSkillRequest(c.getSlot(), CPSkillRequest.WorkType.CAST, a);
    }
}
