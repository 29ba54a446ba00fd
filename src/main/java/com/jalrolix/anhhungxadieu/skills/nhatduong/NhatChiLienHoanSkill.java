/*
 * Fires a burst of 3 to 5 delayed shots at one target. executeOnServer raycasts up to 25 blocks,
 * picks the shot count and announces it in chat. It then hands each shot to TickScheduler as a
 * TickTask timed 3 ticks after the previous one. Every task re-checks m_6084_ on the captured
 * target and deals a flat 15000 through one shared damage source. Unlike the other misses, a miss
 * here still plays the effect and animation before its chat notice.
 */
package com.jalrolix.anhhungxadieu.skills.nhatduong;

import com.jalrolix.anhhungxadieu.util.AnimUtil;
import com.jalrolix.anhhungxadieu.util.EffectUtil;
import com.jalrolix.anhhungxadieu.util.TickScheduler;

import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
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
 * <b>Nhất Chỉ Liên Hoàn</b>
 *
 * Liên tục phát chỉ khí — mỗi tia tiếp nối sau 3 tick server.
 *
 * Phạm vi: 25 block · Sát thương: 15000 mỗi tia · Số tia: 3-5 · Stamina: 40
 */
public class NhatChiLienHoanSkill extends Skill {

    /**
     * canExecute allows the cast only at 40 or more stamina.
     */
    private static final float STAMINA = 40.0f;

    public NhatChiLienHoanSkill(SkillBuilder<?> builder) {
        super(builder);
    }

    public static SkillBuilder<NhatChiLienHoanSkill> createSkillBuilder() {
        return new SkillBuilder<NhatChiLienHoanSkill>()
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
        Optional<LivingEntity> targetOpt = NDUtil.raycast(player, 25.0f);

        if (targetOpt.isEmpty()) {
            // On a miss the effect and animation still play, then the method returns after a chat
            // notice and deals no damage.
            EffectUtil.fxNhatDuongChi((ServerLevel) player.m_9236_(), player);
            AnimUtil.play(player, "nhat_chi_lien_hoan");
            player.m_213846_(Component.m_237113_("§a[Nhất Chỉ Liên Hoàn] §7Không có mục tiêu!"));
            return;
        }

        LivingEntity target = targetOpt.get();
        // nextInt(3) yields 0, 1 or 2, so shots is 3, 4 or 5.
        int shots = 3 + ThreadLocalRandom.current().nextInt(3); // 3-5 tia
        final float dmgPerShot = 15000.0f;
        // Built once here and shared by every scheduled shot.
        final DamageSource src = player.m_9236_().m_269111_().m_269425_();
        final MinecraftServer server = player.m_20194_();

        // This line prints 15,000 as fixed text, so it matches dmgPerShot only while both are kept
        // equal.
        player.m_213846_(Component.m_237113_(
                "§a[Nhất Chỉ Liên Hoàn] §e" + shots + " §7tia × §c15,000 §7→ §e"
                + target.m_7755_().getString()));

        // Phát liên tiếp với khoảng cách 3 tick
        for (int i = 0; i < shots; i++) {
            final int shotIdx = i + 1;
            // Shot 1 is scheduled at the current tick value plus 0, the next ones at +3 and +6,
            // and a fifth shot at +12.
            final int delayTick = i * 3;
            // Shots are scheduled only when m_20194_ returned a server.
            if (server != null) {
                TickScheduler.schedule(new TickTask(
                        server.m_129921_() + delayTick, () -> {
                            // Checked when each task runs, not when it was scheduled, so a target
                            // that fails m_6084_ after shot 2 skips every remaining shot.
                            if (!target.m_6084_()) return;
                            // 3 ticks apart, each shot clears the hurt cooldown of the one before.
                            target.f_19802_ = 0;
                            target.m_6469_(src, dmgPerShot);
                            // The pitch rises with each shot: 1.8 + 1 × 0.05 = 1.85 for the first,
                            // and 2.05 for a fifth.
                            player.m_9236_().m_5594_(null, target.m_20183_(),
                                    SoundEvents.f_11685_, SoundSource.PLAYERS,
                                    0.6f, 1.8f + shotIdx * 0.05f);
                        }));
            }
        }
    }

    @OnlyIn(Dist.CLIENT)
    public Object getExecutionPacket(SkillContainer container, FriendlyByteBuf args) {
        return new CPSkillRequest(container.getSlot(), CPSkillRequest.WorkType.CAST, args);
    }
}
