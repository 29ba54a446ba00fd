/*
 * The heaviest strike in this group. executeOnServer raycasts up to 30 blocks and lands two
 * separate m_6469_ hits: 25% of m_21233_, then a flat 1,000,000. It applies f_19615_ only if the
 * target still passes m_6084_, then schedules five lightning bolts through TickScheduler at 3-tick
 * steps. The effect, animation, sound and four-line chat report follow at once, without waiting
 * for the bolts. canExecute demands 60 stamina over the base check, and getExecutionPacket builds
 * the client CAST request.
 */
package com.jalrolix.anhhungxadieu.skills.nhatduong;

import com.jalrolix.anhhungxadieu.util.AnimUtil;
import com.jalrolix.anhhungxadieu.util.EffectUtil;
import com.jalrolix.anhhungxadieu.util.TickScheduler;

import java.util.Optional;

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
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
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
 * <b>Nhất Dương Thần Chỉ</b>
 *
 * Gây 25% max HP + 1,000,000 sát thương lên mục tiêu; nếu còn sống thì thêm Wither X (10s).
 * 5 tia sét (chỉ hiệu ứng) giáng xuống mục tiêu, cách nhau 3 tick.
 *
 * Phạm vi: 30 block · True Dmg: 25% max HP + 1M · Stamina: 60
 */
public class NhatDuongThanChiSkill extends Skill {

    /**
     * At 59.9 stamina canExecute refuses the cast; at 60 it passes.
     */
    private static final float STAMINA = 60.0f;

    public NhatDuongThanChiSkill(SkillBuilder<?> builder) {
        super(builder);
    }

    public static SkillBuilder<NhatDuongThanChiSkill> createSkillBuilder() {
        return new SkillBuilder<NhatDuongThanChiSkill>()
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

        // A miss returns here, so no hits, bolts or sounds occur.
        if (targetOpt.isEmpty()) {
            player.m_213846_(Component.m_237113_("§5[NHẤT DƯƠNG THẦN CHỈ] §7Không có mục tiêu!"));
            return;
        }

        LivingEntity target = targetOpt.get();
        // Computed before either hit, e.g. 80 gives 20.0; the chat report shows this value
        // alongside the fixed 1,000,000.
        float trueDmg = target.m_21233_() * 0.25f;
        // These are two separate m_6469_ calls. The flat 1,000,000 is a distinct second hit that
        // lands after the percentage one, past its hurt cooldown.
        target.m_6469_(player.m_9236_().m_269111_().m_269425_(), trueDmg);
        target.f_19802_ = 0;
        target.m_6469_(player.m_9236_().m_269111_().m_269425_(), 1_000_000f);

        // Checked after both hits, so the effect lands only on a target that survived the
        // 1,000,000.
        if (target.m_6084_()) {
            // The effect lasts 200 ticks (10 seconds) at amplifier 9.
            target.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 200, 9));
        }

        MinecraftServer server = player.m_20194_();
        // Bolts are scheduled only when m_20194_ returned a server; the hits above do not depend
        // on it.
        if (server != null) {
            for (int i = 0; i < 5; i++) {
                final int idx = i;
                // Offsets are 0, 3, 6, 9 and 12 ticks from the current m_129921_ value.
                TickScheduler.schedule(new TickTask(server.m_129921_() + idx * 3, () -> {
                    // Each bolt is created when its task runs, and target.m_20182_() is read at
                    // that moment, so later bolts follow a moving target. No m_6084_ check is made
                    // here.
                    LightningBolt bolt = new LightningBolt(EntityType.f_20465_, player.m_9236_());
                    bolt.m_20219_(target.m_20182_());
                    bolt.m_20874_(true);
                    player.m_9236_().m_7967_(bolt);
                }));
            }
        }

        // Runs right after scheduling, before any delayed bolt appears.
        EffectUtil.fxKhangLongHuuHoi((ServerLevel) player.m_9236_(), player, target);
        AnimUtil.play(player, "nhat_duong_than_chi");
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12090_, SoundSource.PLAYERS, 2.0f, 0.2f);

        // The first and third messages frame the title line; the fourth carries the numbers.
        player.m_213846_(Component.m_237113_("\u00a75\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2557"));
        player.m_213846_(Component.m_237113_("§5║   ⚡ NHẤT DƯƠNG THẦN CHỈ ⚡   §5║"));
        player.m_213846_(Component.m_237113_("\u00a75\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u255d"));
        // trueDmg is rounded by %.0f, so 20.5 shows as 21.
        player.m_213846_(Component.m_237113_(
                "§7True damage: §c" + String.format("%.0f", trueDmg)
                + " §7(25% HP) + §c1,000,000 §7→ §e" + target.m_7755_().getString()));
    }

    @OnlyIn(Dist.CLIENT)
    public Object getExecutionPacket(SkillContainer container, FriendlyByteBuf args) {
        return new CPSkillRequest(container.getSlot(), CPSkillRequest.WorkType.CAST, args);
    }
}
