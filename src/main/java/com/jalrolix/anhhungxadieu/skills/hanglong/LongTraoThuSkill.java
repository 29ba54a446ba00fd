/*
 * Pulls every target within 20 blocks toward a point just above the player, in one stamina-gated
 * shot. The server collects targets through HLUtil.aoe and gives each a velocity scaled by its
 * distance. It then plays shared effects, an animation and a sound, and reports the count in chat.
 * With no targets it only sends a message.
 */
package com.jalrolix.anhhungxadieu.skills.hanglong;

import com.jalrolix.anhhungxadieu.util.AnimUtil;
import com.jalrolix.anhhungxadieu.util.EffectUtil;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import yesman.epicfight.network.client.CPSkillRequest;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

// ================================================================
// Long Tráo Thủ
// Kéo tất cả entity trong 20m lại gần người dùng
// ================================================================
public class LongTraoThuSkill extends Skill {
    public LongTraoThuSkill(SkillBuilder<?> b) { super(b); }
    public static SkillBuilder<LongTraoThuSkill> createSkillBuilder() {
        return new SkillBuilder<LongTraoThuSkill>()
                .setCategory(SkillCategories.IDENTITY)
                .setActivateType(ActivateType.ONE_SHOT)
                .setResource(Resource.STAMINA);
    }

    /**
     * Minimum current stamina that canExecute requires, on top of the base skill checks.
     */
    private static final float STAMINA = 25f;

    @Override
    public boolean canExecute(SkillContainer c) { return super.canExecute(c) && c.getExecutor().getStamina() >= STAMINA; }

    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {
        ServerPlayerPatch patch = container.getServerExecutor();
        if (patch == null) return;
        ServerPlayer player = patch.getOriginal();

        List<LivingEntity> targets = HLUtil.aoe(player, 20f);
        // An empty result ends the cast before any velocity, effect, animation or sound is
        // applied.
        if (targets.isEmpty()) {
            player.m_213846_(Component.m_237113_("§2[Long Tráo Thủ] §7Không có mục tiêu!"));
            return;
        }
        for (LivingEntity target : targets) {
            // Unit vector from the target toward a point one block above the player's position, so
            // the pull aims slightly above the feet.
            Vec3 dir = player.m_20182_().m_82520_(0, 1, 0).m_82546_(target.m_20182_()).m_82541_();
            // Speed grows by 0.3 per block of distance and caps at 2.5: a target 5 blocks away
            // moves at 1.5, while one at 10 blocks would get 3.0 and is capped to 2.5.
            float speed = Math.min(2.5f, target.m_20270_(player) * 0.3f);
            // Adds 0.3 to the vertical part on top of the scaled direction, so every pulled target
            // also gets an upward hop.
            target.m_20334_(dir.f_82479_ * speed, dir.f_82480_ * speed + 0.3, dir.f_82481_ * speed);
            // Marks the target so the changed velocity is synced to clients.
            target.f_19864_ = true;
        }

        EffectUtil.fxHangLongGeneric((ServerLevel) player.m_9236_(), player);
        AnimUtil.play(player, "long_trao_thu");
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11939_, SoundSource.PLAYERS, 1.5f, 0.5f);
        player.m_213846_(Component.m_237113_("§2[Long Tráo Thủ] §7Kéo §e" + targets.size() + " §7entity lại gần!"));
    }

    /**
     * Client side: sends a CAST request for this slot so the server runs executeOnServer.
     */
    @OnlyIn(Dist.CLIENT)
    public Object getExecutionPacket(SkillContainer c, FriendlyByteBuf a) {
        return new CPSkillRequest(c.getSlot(), CPSkillRequest.WorkType.CAST, a);
    }
}
