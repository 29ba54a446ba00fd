package com.jalrolix.anhhungxadieu.skills.hanglong;

import com.jalrolix.anhhungxadieu.util.AnimUtil;
import com.jalrolix.anhhungxadieu.util.EffectUtil;
import com.jalrolix.anhhungxadieu.util.TickScheduler;

import java.util.Comparator;
import java.util.List;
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
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import yesman.epicfight.network.client.CPSkillRequest;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

/**
 * =====================================================
 * HỒNG LONG XUẤT HẢI — Thần Long Chiêu Thức Hạng Long #3
 * =====================================================
 * Loại      : IDENTITY_SKILL — one-shot, MULTI-HIT damage stacking
 *
 * CƠ CHẾ:
 *   - Nhắm mục tiêu gần nhất trước mặt (6 blocks)
 *   - Ngẫu nhiên 5–10 hit (uniform distribution)
 *   - Mỗi hit: 2% max HP của mục tiêu
 *   - Mỗi hit cách nhau 4 ticks
 */
public class HongLongXuatHaiSkill extends Skill {

    /**
     * Only checked in canExecute; nothing in this class deducts it.
     */
    private static final float STAMINA    = 35f;
    private static final float RANGE      = 6f;
    private static final float HP_PER_HIT = 0.02f; // 2% max HP / hit

    public HongLongXuatHaiSkill(SkillBuilder<?> builder) {
        super(builder);
    }

    public static SkillBuilder<HongLongXuatHaiSkill> createSkillBuilder() {
        return new SkillBuilder<HongLongXuatHaiSkill>()
                .setCategory(SkillCategories.IDENTITY)
                .setActivateType(ActivateType.ONE_SHOT)
                .setResource(Resource.STAMINA);
    }

    // ---- canExecute: kiểm tra stamina trong canExecute() ----

    @Override
    public boolean canExecute(SkillContainer container) {
        return super.canExecute(container)
                && container.getExecutor().getStamina() >= STAMINA;
    }

    // ---- executeOnServer ----

    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {
        ServerPlayerPatch patch = container.getServerExecutor();
        if (patch == null) return;
        ServerPlayer player = patch.getOriginal();

        Vec3 look    = player.m_20154_();
        Vec3 start   = player.m_146892_();
        // Detection box is 6 blocks along the look direction, grown by 1.5 on every side.
        AABB reach   = new AABB(start, start.m_82549_(look.m_82490_(RANGE))).m_82400_(1.5);

        List<LivingEntity> targets = player.m_9236_().m_6443_(
                LivingEntity.class, reach,
                e -> e != player && e.m_6084_());

        if (targets.isEmpty()) {
            player.m_213846_(
                    Component.m_237113_("§c[Hồng Long Xuất Hải] §7Không có mục tiêu!"));
            return;
        }

        // Target duy nhất (gần nhất)
        LivingEntity target = targets.stream()
                .min(Comparator.comparingDouble(e -> e.m_20270_(player)))
                .orElse(null);
        // min on a non-empty list always finds one, so this return is only a guard.
        if (target == null) return;

        // Random số hit: 5–10 hits (uniform)
        int hitCount = 5 + ThreadLocalRandom.current().nextInt(6);
        // Fixed at cast from max HP: a 100-max-HP target takes 2 per hit, 10 to 20 in total.
        float dmgPerHit = target.m_21233_() * HP_PER_HIT;

        DamageSource src = player.m_9236_().m_269111_().m_269425_();
        MinecraftServer server = player.m_20194_();

        // Trigger hiệu ứng Hồng Long
        EffectUtil.fxHangLongGeneric((ServerLevel) player.m_9236_(), player);
        AnimUtil.play(player, "hong_long_xuat_hai");

        // Thông báo số hit và damage mỗi hit
        player.m_213846_(Component.m_237113_(
                "§c[Hồng Long Xuất Hải] §e" + hitCount
                        + " §7hit × §c" + String.format("%.0f", dmgPerHit)
                        + " §7(2% HP) → §e" + target.m_7755_().getString()));

        // Tạo hits liên tiếp
        for (int i = 0; i < hitCount; i++) {
            // hitNum starts at 1, so the sound pitch climbs from 1.25 to at most 1.7.
            final int hitNum = i + 1;
            // Hits land at ticks 0, 4, … up to 36 after the cast for 10 hits.
            int hitDelay = i * 4; // mỗi multi-hit cách nhau 4 ticks

            // Without a server, the announcement is still sent but no hit is scheduled.
            if (server != null) {
                TickScheduler.schedule(new TickTask(
                        server.m_129921_() + hitDelay, () -> {
                    // Once the target dies, every remaining scheduled hit does nothing.
                    if (!target.m_6084_()) return; // target đã chết

                    // Hits 4 ticks apart fall in the hurt cooldown of the one before.
                    target.f_19802_ = 0;
                    target.m_6469_(src, dmgPerHit);

                    // Âm thanh va chạm (pitch tăng dần theo số hit)
                    player.m_9236_().m_5594_(null, target.m_20183_(),
                            SoundEvents.f_12316_,
                            SoundSource.PLAYERS, 0.7f, 1.2f + hitNum * 0.05f);
                }));
            }
        }
    }

    @OnlyIn(Dist.CLIENT)
    public Object getExecutionPacket(SkillContainer container, FriendlyByteBuf args) {
        return new CPSkillRequest(container.getSlot(), CPSkillRequest.WorkType.CAST, args);
    }
}
